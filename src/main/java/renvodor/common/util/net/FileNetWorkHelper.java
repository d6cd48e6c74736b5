/*
 * Moves file contents to and from a file service over a raw socket, using HTTP-like framing.
 * upload and download each write a text request of key:=value lines through writeToOutput. upload
 * then streams the local bytes with writeFile and reads the reply. download first reads the reply
 * header and body through NetworkHelper.readFromin, then copies the advertised number of file
 * bytes with readFile. ServiceInvokerUtil turns the reply text into a Hashtable whose
 * errorMessage, fileid and len entries decide the result, and several requests may share one
 * socket, with the last flag marking the final one.
 */
package renvodor.common.util.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import renvodor.server.common.service.exception.ServiceException;

public class FileNetWorkHelper {

    /**
     * Order matters: the request goes out first, then the text reply is consumed from the socket,
     * and only then are raw file bytes read, so readFile starts right after the text reply body.
     */
    public static void download(Socket socket, Param param, OutputStream os,boolean last) throws Exception {

        // The request is newline-separated key:=value pairs; filename is sent empty, while fileid,
        // moduleid, path, off and len are copied from param as text.
        String input = "service:=file.downloadnew\nfileid:=" + param.fileid
                + "\n" + "moduleid:=" + param.moduleid + "\n" + "filename:=\n"
                + "path:=" + param.path + "\n" + "off:=" + param.off + "\n"
                + "len:=" + param.len;

        writeToOutput(socket.getOutputStream(), input, "127.0.0.1",last);
        String output = NetworkHelper.readFromin(socket.getInputStream(),false);

        Hashtable retval = new Hashtable();
        ServiceInvokerUtil.stringToHashtable(output, retval);
        if (retval.get("errorMessage") != null) {
            //服务端的错误交给调用者，不留下空文件当作下载成功
            throw ServiceInvokerUtil.parasXML((String) retval.get("errorMessage"));
        }
        // len in the reply says how many file bytes follow; a missing or non-numeric value makes
        // parseInt throw before any byte is copied to os.
        int inLen = Integer.parseInt((String) retval.get("len"));

        readFile(socket, inLen, os);

        System.out.println( output);
        
    }

    /**
     * Copies from the socket into os in chunks of up to 8096 bytes until at least inLen bytes are
     * copied or the stream ends; an early end leaves the output short without an error. Example:
     * exactly 20000 bytes arriving in full chunks take three reads, 8096 + 8096 + 3808. Exceptions
     * are printed and rethrown.
     */
    public static void readFile( Socket socket, int inLen, OutputStream os) throws IOException {
        try {
            InputStream in = socket.getInputStream();

            byte[] b = new byte[8096];
            int length = -1;
            int tmplen = 0;
            while (inLen > (tmplen)) {
                length = in.read(b);
                if (length == -1) {
                    break;
                }
                os.write(b, 0, length);
                tmplen += length;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns the fileid the server assigned, or null when the reply carries errorMessage.
     * Content-Length in the header counts only the text request, and the file bytes follow after
     * it uncounted.
     */
    public static String upload(Socket socket, Param param, InputStream is,boolean last) throws Exception {
        String filename = param.filename;
        String path = param.path;
        String type = param.type;
        String output = "";
        String outfileid = param.fileid;

        String input = "service:=file.uploadnew\nfileid:=" + outfileid + "\n"
                + "moduleid:=" + param.moduleid + "\n" + "filename:="
                + filename + "\n" + "path:=" + path + "\n"
                + "off:=0" + "\n" + "len:=" + param.len + "\n"
                + "type:=" + type + "\n" + "content:=";
        writeToOutput(socket.getOutputStream(), input, "127.0.0.1",last);

        // writeFile closes is in its finally block, so the stream is already closed when the
        // caller closes it again.
        writeFile( socket,   is);

        output = NetworkHelper.readFromin(socket.getInputStream(),false);

        Hashtable retval = new Hashtable();
        ServiceInvokerUtil.stringToHashtable(output, retval);
        if (retval.get("errorMessage") != null) {
            return null;
        }
        outfileid = (String) retval.get("fileid");
        return outfileid;
    }

    /**
     * Copies the stream to the socket in 8096-byte chunks until end of stream and flushes; the
     * input stream is closed in every case, while the socket stays open for the reply.
     */
    public static void writeFile( Socket socket, InputStream is) throws IOException {
        byte[] b;
        try {
            b = new byte[8096];
            int length = -1;
            while ((length = is.read(b)) != -1) {
                socket.getOutputStream().write(b, 0, length);
            }

            socket.getOutputStream().flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            is.close();
        }

    }

    /**
     * Header lines are written with println, so line ends follow the platform separator.
     * Content-Length counts the bytes of output in the default charset, which is also the charset
     * PrintWriter uses here, so the count matches the body. host is written as a bare line.
     */
    public static void writeToOutput(OutputStream os, String output,String host,boolean last)
            throws IOException {
        PrintWriter out = null;
        int dataLen = 0;
        out = new PrintWriter(os);
        if (output != null) {
            dataLen = output.getBytes().length;
        }
        out.println("POST / HTTP/1.1");
        out.println("Content-Type: text/plain");
        // Connection: download is sent for every request except the last; the test methods set
        // last only on the final request on a shared socket.
        if(!last){
            out.println("Connection: download");
        }
        out.println(host);
        out.println("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
        out.println("Content-type: application/x-www-form-urlencoded");
        out.println("Content-Length: " + dataLen);
        out.println("");
        out.write(output);
        out.flush();
    }

    /**
     * Builds a Param for the test methods: len is the file length as decimal text, off is 0, type
     * is WEB and path is empty.
     */
    private Param createtestParam(String fileid, File file) {
        Param param = new Param();
        param.fileid = fileid;
        param.filename = file.getName();
        param.len = file.length() + "";
        param.moduleid = "mytest";
        param.off = "0";
        param.type = "WEB";
        param.path = "";

        return param;
    }
    
    
    
    
    /**
     * @param url address in the form http://127.0.0.1:888
     */
    public static Socket connect(String url) throws IOException,Exception
    {
        
        String port = "";
        
        String ip = url.substring("http://".length(),url.indexOf(":", "http://".length()));
        port = url.substring(url.indexOf(":", "http://".length())+1);
        int portInt = Integer.parseInt(port);
        Socket socket =null;
        try{
            socket =new Socket(ip,portInt) ;
        }catch(Exception ex){
            if (socket != null) {
                socket.close();
            }
            throw ex;
        }
        return socket;
    }

    /**
     * Round trip on one file: upload over one connection, then, only if an id came back, download
     * it into a .bak file over a second connection.
     */
    private static void testSingleFile() throws Exception, ServiceException, IOException {
        FileNetWorkHelper t = new FileNetWorkHelper();
        File file = new File("f:/yfmail.rar");
       
        FileInputStream is = new FileInputStream(file);

        
        String fileid = upload(connect("http://127.0.0.1:12345"), t.createtestParam("", file), is,true);

        is.close();
        if (fileid != null) {
            File outfile = new File("f:/yfmail.rar.bak");
            
            FileOutputStream os = new FileOutputStream(outfile);
            download(connect("http://127.0.0.1:12345"), t.createtestParam(fileid, outfile), os,true);
            os.close();

        }
    }
    
        /**
         * Uploads every file over one socket, flagging only the last request, and collects the
         * returned ids (null where the server reported an error). It then downloads each id over a
         * second socket into a file named after the source path with the id appended.
         */
        private static void testMutiFile() throws Exception, ServiceException, IOException {
        FileNetWorkHelper t = new FileNetWorkHelper();
        String[] filenames = new String[]{"F:\\文件上传下载\\10kV配电线路五项常规带电作业收.xls", 
                "F:\\文件上传下载\\10kV配电线路五项常规带电作业收费标准(试行).xls",
                "F:\\文件上传下载\\10kV配电线路五项常规带电作业收1.xls",
                "F:\\文件上传下载\\10kV配电线路五项常规带电作业收费标准(试行)1.xls",
                };
        List tmplist = new ArrayList();
        Socket upload = connect("http://127.0.0.1:12345");
        for(int i=0;i<filenames.length;i++){
            String filename = filenames[i];
            File file = new File(filename);
            
            FileInputStream is = new FileInputStream(file);

            
            String fileid = upload(upload, t.createtestParam("", file), is,i==filenames.length-1);
            is.close();
            tmplist.add(fileid);
            
        }
        
        Socket download = connect("http://127.0.0.1:12345");
        for(int i=0;i<tmplist.size();i++){
            File outfile = new File(filenames[i]+tmplist.get(i));

            FileOutputStream os = new FileOutputStream(outfile);
            download(download, t.createtestParam((String) tmplist.get(i), outfile), os,i==tmplist.size()-1);
            os.close();
        }
        upload.close();
        download.close();
    }    

    public static void main(String[] args) throws Exception {
        testMutiFile();
        
    }
}
