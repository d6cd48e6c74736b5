/*
 * Frames text payloads in a minimal HTTP/1.1 style over raw streams, both as replies (write) and
 * as requests (writeRequest), and parses them back with readHttpHead and readFromin.
 * compressingData can zip a body as one entry and decompressingData unzips it; the caller chooses
 * the compressing flag on both sides, since it is not read from headers. The static block loads
 * two shared flags from transferdataconfig.properties in the working directory. In debug mode
 * every body read overwrites transferlog.data there, and all body reads are bounded by
 * Content-Length through readBody.
 */
package renvodor.common.util.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class NetworkHelper {

    /**
     * Stays false when the properties file cannot be read; once the file loads, it is true unless
     * compressingdata says otherwise.
     */
    public static boolean transDataCompressing = false;
    /**
     * Turns on logdata in read and readencoding; set only from the properties file, defaulting to
     * false.
     */
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTransDataCompressing() {
        return transDataCompressing;
    }

    /**
     * Builds a 200 reply: the body is encoded by codingStr, optionally zipped, and fully buffered
     * so Content-Length counts the final bytes. The CRLF header and body are then written and
     * flushed. Example: 100 encoded bytes that zip to 120 give Content-Length: 120.
     */
    public static void write(OutputStream os, String data, boolean compressing,String codingname)
            throws IOException {

        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        if (compressing) {
            compressingData(tmp, codingStr(data,codingname));
        } else {
            tmp.write(codingStr(data,codingname));
        }
        int dataLen = tmp.toByteArray().length;

        StringBuffer header = new StringBuffer();
        header.append("HTTP/1.1 200 OK").append("\r\n");
        header.append("Server: V6 Server/1.1").append("\r\n");

        header.append("Content-Type: text/plain").append("\r\n");
        header.append("Content-Length: " + dataLen).append("\r\n");
        header.append("Date: " + new Date().toString()).append("\r\n");
        header.append("").append("\r\n");
        os.write(header.toString().getBytes());
        os.write(tmp.toByteArray());

        os.flush();
    }

    /**
     * Same framing as the overload above, but always encodes with the default charset.
     */
    public static void write(OutputStream os, String data, boolean compressing)
            throws IOException {

        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        if (compressing) {
            compressingData(tmp, data.getBytes());
        } else {
            tmp.write(data.getBytes());
        }
        int dataLen = tmp.toByteArray().length;

        StringBuffer header = new StringBuffer();
        header.append("HTTP/1.1 200 OK").append("\r\n");
        header.append("Server: V6 Server/1.1").append("\r\n");

        header.append("Content-Type: text/plain").append("\r\n");
        header.append("Content-Length: " + dataLen).append("\r\n");
        header.append("Date: " + new Date().toString()).append("\r\n");
        header.append("").append("\r\n");
        os.write(header.toString().getBytes());
        os.write(tmp.toByteArray());

        os.flush();
    }
    /**
     * Uses codingname only when the v6codingname system property is set, non-empty and different
     * from codingname. Every other case, including an unsupported codingname, falls back to the
     * default charset. Example: property GBK with codingname UTF-8 gives UTF-8 bytes, while both
     * UTF-8 gives default-charset bytes.
     */
    private static byte[] codingStr(String s,String codingname){
        String lc = System.getProperty("v6codingname");
        
        if(lc!=null&&!lc.equals("")){
            
            if(codingname!=null&&!codingname.equals("")){
                if(!lc.equals(codingname)){
                    
                    try {
                        return s.getBytes(codingname);
                    } catch (UnsupportedEncodingException ex) {
                    }
                }
            
            }
        }
        return s.getBytes();
    }

    /**
     * Request counterpart of write, with CRLF header lines and a Content-Length of the
     * default-charset byte count. The compressing flag only adds the CompressingXmlData header,
     * and the body is written unchanged.
     */
    public static void writeRequest(OutputStream os, String data, boolean compressing)
            throws IOException {
        byte[] buf = data.getBytes();
        StringBuffer header = new StringBuffer();
        header.append("POST / HTTP/1.1").append("\r\n");
        if (compressing) {
            header.append("CompressingXmlData: true").append("\r\n");
        }
        header.append("User-Agent: Java/1.5.0_02").append("\r\n");
        header.append("Host: v6client").append("\r\n");
        header.append("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2").append("\r\n");
        header.append("Connection: " + "download").append("\r\n");
        header.append("Content-type: application/x-www-form-urlencoded").append("\r\n");
        header.append("Content-Length: " + buf.length).append("\r\n");
        header.append("").append("\r\n");
        os.write(header.toString().getBytes());
        os.write(buf);
        os.flush();
    }


    /**
     * Reads up to len bytes through readBody, unzips them when compressing is set, and decodes
     * them with the named encoding; the writer round trip re-encodes and decodes with that same
     * encoding. An unknown encoding throws UnsupportedEncodingException before anything is read.
     */
    public static String readencoding(InputStream is, int len, boolean compressing,String encoding) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        OutputStreamWriter result_os = new OutputStreamWriter(os,encoding);
         byte[] buf = readBody(is, len);

            if(isDebug()){
                logdata(buf);
            }
            if(compressing){
                byte[] out = decompressingData(buf);


                result_os.write(new String(out,encoding));

            }else{

                result_os.write(new String(buf,encoding));
            }
            result_os.flush();
            return os.toString(encoding);


    }
    
        /**
         * Same steps as readencoding, but text conversion uses the default charset through
         * ByteArrayOutputStream.toString.
         */
        public static String read(InputStream is, int len, boolean compressing) throws IOException {
        OutputStream os = new ByteArrayOutputStream();

         byte[] buf = readBody(is, len);

            if(isDebug()){
                logdata(buf);
            }
            if(compressing){
                byte[] out = decompressingData(buf);


                os.write(out);

            }else{

                os.write(buf);
            }
            return os.toString();


    }
    /**
     * Never reads past len, because each read asks for at most the remaining count, so bytes after
     * the body stay in the stream for the caller. Example: len 10000 reads up to 8192 and then up
     * to 1808. A zero or negative len returns an empty array without reading, and an early end of
     * stream returns what arrived.
     */
    private static byte[] readBody(InputStream is, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(Math.max(len, 0), 8192));
        byte[] tmp = new byte[8192];
        int p = 0;
        while (p < len) {
            int r = is.read(tmp, 0, Math.min(tmp.length, len - p));
            if (r < 0) {
                break;
            }
            out.write(tmp, 0, r);
            p = p + r;
        }
        return out.toByteArray();
    }

    /**
     * Overwrites transferlog.data in the working directory, so only the latest body is kept; all
     * errors are ignored.
     */
    private static void logdata(byte[] buf) {
        FileOutputStream os = null;
        try {
            String filename = new File("").getAbsolutePath() + "/" + "transferlog.data";
            os = new FileOutputStream(new File(filename));
            os.write(buf);
            return;
        } catch (Exception e) {
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                    os = null;
                } catch (Exception exception) {
                }
            }
        }
    }    

    /**
     * Wraps data as a single zip entry named v6data; the zip stream is closed before buf is copied
     * so the entry and the central directory are complete.
     */
    private static void compressingData(OutputStream os, byte[] data) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        ZipOutputStream out = new ZipOutputStream(buf);
        ZipEntry entry = new ZipEntry("v6data");
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
        out.close();
        os.write(buf.toByteArray());
        os.flush();
    }

    /**
     * Reads only the first zip entry; input with no entry yields an empty array.
     */
    private static byte[] decompressingData(byte[] buf) throws IOException {

        InputStream bis = new ByteArrayInputStream(buf);
        ZipInputStream in = new ZipInputStream(bis);

        byte[] tmp = new byte[1024];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = 0;
        if (in.getNextEntry() != null) {
            while ((len = in.read(tmp)) > 0) {
                out.write(tmp, 0, len);
            }
        }
        in.close();
        out.flush();

        return out.toByteArray();
    }

    static {
        // Any failure, including a missing file, is swallowed and leaves both flags false.
        try {
            String filename = new File("").getAbsolutePath() + "/" + "transferdataconfig.properties";
            Properties properties = new Properties();
            FileInputStream fis = new FileInputStream(new File(filename));
            try {
                properties.load(fis);
            } finally {
                fis.close();
            }
            // An absent key counts as true for compressingdata and false for debug; any value
            // other than the exact text true counts as false.
            transDataCompressing = "true".equals(properties.getProperty("compressingdata", "true"));
            debug = "true".equals(properties.getProperty("debug", "false"));
        } catch (Exception e) {
        }
    }


        public void test3() {
    }

    public static void main(String[] args) throws IOException {
    }

    /**
     * Round trip through the reply framing: writes a compressed reply to a file, reads it back
     * with readFromin, and saves the text.
     */
    public static void test2() throws IOException {
        String filename1 = "f:/" + "changelog.xml";
        String filename2 = "f:/" + "changelog1.xml";
        String filename3 = "f:/" + "changelog2.xml";

        String tmp1 = null;
        File file = new File(filename1);
        FileInputStream is = new FileInputStream(file);
        byte[] buf = new byte[(int) file.length()];
        is.read(buf);
        is.close();
        OutputStream os = new FileOutputStream(new File(filename2));
        write(os, new String(buf), true);
        os.close();
        InputStream is1 = new FileInputStream(new File(filename2));
        tmp1 = readFromin(is1, true);
        FileOutputStream os1 = new FileOutputStream(new File(filename3));
        os1.write(tmp1.getBytes());

        os1.flush();
        os1.close();

    }
    
    
    /**
     * Splits at the first colon-space, and the index must be above 0, so lines without one or
     * starting with one are ignored. Example: Content-Length: 42 stores content-length mapped to
     * 42, lower-casing only the key.
     */
    private static void splitLineTo(String line, Map map) {
        int index = line.indexOf(": ");
        if (index > 0) {
            String key = line.substring(0, index);
            String value = line.substring(index + ": ".length(), line.length());
            map.put(key.toLowerCase(), value);
        }
    }

    // Reads header lines up to the first empty line; keys are stored lower-cased.
    public static Map readHttpHead(InputStream is) throws IOException {
        Map map = new HashMap();
        String line = null;
        String firstLine = null;
        int dataLen = 0;
        int len =0;
         boolean html= false;
        // Each line is read byte by byte, with CR and LF dropped, and the inner loop stops after
        // LF or at end of stream. An empty line, which end of stream also produces, ends the outer
        // loop, so reading stops at the blank separator and the body stays in the stream.
        do {
            int b = 0;
            ByteArrayOutputStream bf = new ByteArrayOutputStream();
            do {
                b = is.read();
                if (b == -1) {
                    break;
                }
                if (b == '\r') {
                    continue;
                }
                if (b == '\n') {
                    continue;
                }
                bf.write(b);

            } while (b != '\n');
            line = bf.toString();
            if (firstLine == null) {
                firstLine = line;
            }
            // A first line without HTTP is parsed as a number, so a non-numeric first line of that
            // kind throws NumberFormatException.
            if(firstLine.toUpperCase().indexOf("HTTP")==-1){
                dataLen = Integer.parseInt(firstLine);
            }else{
                html = true;
            }

            // Matched case-insensitively; an empty value gives 0 and a non-numeric one throws.
            if (line.regionMatches(true, 0, "Content-length: ", 0, 16)) {
                String t = line.substring(16, line.length());
                if (!t.equals("")) {
                    dataLen = Integer.valueOf(t).intValue();
                } else {
                    dataLen = 0;
                }
            }
            // Request and status lines such as POST / HTTP/1.1 have no colon-space and are not
            // stored.
            splitLineTo(line, map);
            
            len = line.length();
        } while (len != 0);
        return map;

    }    
    /**
     * Reads one framed message, the header and then Content-Length body bytes through read. Later
     * data, such as the raw file bytes that FileNetWorkHelper.download reads next, stays in the
     * stream.
     */
    public static String readFromin(InputStream is, boolean compressing) throws IOException {
        String input = null;


        Map head = readHttpHead(is);
        
        // Map keys are lower-case, so this lookup works whatever case the sender used.
        String contentLength = (String)head.get("Content-length".toLowerCase());
        //没有Content-length时不读内容，返回null
        int dataLen = (contentLength == null) ? -1 : Integer.parseInt(contentLength);
        if (dataLen>=0) {
            input = read(is, dataLen, compressing);
        }
        return input;
    }

    /**
     * Zips a file's bytes into a second file and unzips them into a third, calling compressingData
     * and decompressingData directly.
     */
    public static void test1() throws IOException {
        String filename1 = "f:/" + "changelog.xml";
        String filename2 = "f:/" + "changelog1.xml";
        String filename3 = "f:/" + "changelog2.xml";



        File file = new File(filename1);
        FileInputStream is = new FileInputStream(file);
        byte[] buf = new byte[(int) file.length()];
        is.read(buf);
        is.close();

        FileOutputStream os = new FileOutputStream(new File(filename2));
        compressingData(os, buf);
        os.flush();
        os.close();


        file = new File(filename2);
        is = new FileInputStream(file);
        buf = new byte[(int) file.length()];
        is.read(buf);
        is.close();
        byte[] tmp1 = decompressingData(buf);

        FileOutputStream os1 = new FileOutputStream(new File(filename3));
        os1.write(tmp1);
        os1.flush();
        os1.close();

    }

}
