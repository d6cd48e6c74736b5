/*
 * Exercises FileNetWorkHelper against the platform started by PlatformStub: several uploads, then
 * several downloads, each batch over one socket. It also checks how errors from the server, the
 * caller's output stream and the caller's input stream reach the caller.
 */
package renvodor.common.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

import org.junit.Test;

import renvodor.common.util.net.exception.ServiceInvokerException;

public class FileNetWorkHelperTest {
	/**
	 * Fills the request fields for one transfer. fileid is empty for an upload and set to the
	 * returned id for a download, and len is the whole data length starting at offset 0.
	 */
	private static Param param(String fileid, byte[] data) {
		Param param = new Param();
		param.fileid = fileid;
		param.filename = "f.bin";
		param.len = String.valueOf(data.length);
		param.moduleid = "test";
		param.off = "0";
		param.type = "WEB";
		param.path = "";
		return param;
	}

	@Test
	public void uploadAndDownloadSeveralFilesOnOneConnection() throws Exception {
		String url = PlatformStub.start();
		// One 150 KiB file of random bytes and one tiny file; the fixed seed makes the large
		// content the same on every run.
		byte[][] files = { new byte[150 * 1024], "small".getBytes() };
		new Random(1).nextBytes(files[0]);
		String[] ids = new String[files.length];

		Socket upload = FileNetWorkHelper.connect(url);
		for (int i = 0; i < files.length; i++) {
			// The last argument is true only for the final transfer on the socket, the pattern
			// this test uses to send several files over one connection.
			ids[i] = FileNetWorkHelper.upload(upload, param("", files[i]), new ByteArrayInputStream(files[i]), i == files.length - 1);
		}
		upload.close();

		Socket download = FileNetWorkHelper.connect(url);
		for (int i = 0; i < files.length; i++) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			FileNetWorkHelper.download(download, param(ids[i], files[i]), os, i == files.length - 1);
			assertArrayEquals(files[i], os.toByteArray());
		}
		download.close();
	}

	@Test
	public void failuresReachTheCaller() throws Exception {
		String url = PlatformStub.start();
		try {
			// An unknown id must raise ServiceInvokerException with the id in its message.
			FileNetWorkHelper.download(FileNetWorkHelper.connect(url), param("NOSUCH", new byte[1]), new ByteArrayOutputStream(), true);
			fail();
		} catch (ServiceInvokerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NOSUCH"));
		}
		byte[] data = "hello".getBytes();
		String id = FileNetWorkHelper.upload(FileNetWorkHelper.connect(url), param("", data), new ByteArrayInputStream(data), true);
		try {
			// An IOException thrown by the caller's output stream must come out with its own
			// message.
			FileNetWorkHelper.download(FileNetWorkHelper.connect(url), param(id, data), new OutputStream() {
				public void write(int b) throws IOException {
					throw new IOException("disk full");
				}
			}, true);
			fail();
		} catch (IOException e) {
			assertEquals("disk full", e.getMessage());
		}
		Socket socket = FileNetWorkHelper.connect(url);
		// The read timeout makes the test fail instead of hanging if the helper keeps waiting on
		// the server after the input stream breaks.
		socket.setSoTimeout(3000);
		try {
			// The input yields two bytes and then fails, so a read error midway through an upload
			// must reach the caller as that same IOException.
			FileNetWorkHelper.upload(socket, param("", data), new InputStream() {
				int n = 0;

				public int read() throws IOException {
					if (n++ < 2)
						return 'x';
					throw new IOException("stream broke");
				}
			}, true);
			fail();
		} catch (IOException e) {
			assertEquals("stream broke", e.getMessage());
		}
		socket.close();
	}
}
