package renvodor.common.util.net;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.util.Random;

import org.junit.Test;

public class FileNetWorkHelperTest {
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
		byte[][] files = { new byte[150 * 1024], "small".getBytes() };
		new Random(1).nextBytes(files[0]);
		String[] ids = new String[files.length];

		Socket upload = FileNetWorkHelper.connect(url);
		for (int i = 0; i < files.length; i++) {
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
}
