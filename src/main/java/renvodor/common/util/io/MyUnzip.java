/*
 * Extracts zip archives to a folder. setZipFile must be called before any extraction, and unzip
 * also needs setOutputFolder. unzip and unzipTo stream the archive with ZipInputStream, skip
 * directory entries and write each file through IOOption.InputStreamToFile. They check that an
 * entry's canonical path stays inside the folder: unzip logs a failure and goes on, while unzipTo
 * throws. loadEntry instead opens a ZipFile on first use and keeps it in zipStream for later
 * lookups.
 */
package renvodor.common.util.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现zip文件的解压方法<br>
 */
public class MyUnzip {
    /**
     * 记录日志的类
     */
    private static Log log= LogFactory.getLog(MyUnzip.class);
    /**
     * Argument positions are 0 for the archive, 1 for the output folder, 2 for an optional "true"
     * to log progress and 3 for an optional "true" to delete output on JVM exit. For example,
     * {"a.zip","out","false"} extracts quietly and keeps the files, and fewer than two arguments
     * returns false.
     */
    public static boolean runUnzip(String[] args) {

        if(args.length<2) return false;

        MyUnzip unzip=new MyUnzip();

        File zipfile=new File(args[0]);
        // new File never returns null, so in practice this rejects only directories and missing
        // paths.
        if(zipfile==null||zipfile.isDirectory()||!zipfile.exists()){
            log.info("压缩文件"+args[0]+"不存在或者不可读");
            return false;
        }
        unzip.setZipFile(zipfile);

        unzip.setOutputFolder(args[1]);

        boolean showLog=true;
        if(args.length>=3){
            showLog=args[2].equalsIgnoreCase("true");
        }

        boolean istmp=false;
        //是否是临时文件，如果是，则当jvm退出时，删除该文件
        if(args.length>=4) {
            istmp=args[3].equalsIgnoreCase("true");
        }
        return unzip.unzip(showLog,istmp);



    }
    /**
     * Opened lazily by loadEntry and then reused. This class never closes it.
     */
    private ZipFile zipStream;
    protected String outputFolder;//解压缩后，文件输出的位置
    protected File zipFile;//解压缩的文件

    public MyUnzip() {
    }

    public MyUnzip(File zipFile) {
        this.zipFile = zipFile;
    }
    public String getOutputFolder() {
        return outputFolder;
    }

    public File getZipFile() {
        return zipFile;
    }
    /**
     * The returned stream reads from the shared ZipFile, so it works only while that ZipFile stays
     * open.
     */
    public InputStream loadEntry(String entryName) throws ZipException,IOException{
        if(zipStream==null){
            zipStream=new ZipFile(zipFile);
        }
        ZipEntry entry=zipStream.getEntry(entryName);
        if(entry!=null) return zipStream.getInputStream(entry);
        else{
            throw new ZipException("压缩文件"+zipFile+"中，不存在"+entryName);
        }
    }
    public void setOutputFolder(String outputFolder) {
        this.outputFolder = outputFolder;
    }

    public void setZipFile(File zipFile) {
        this.zipFile = zipFile;
    }
    /**
     * 将压缩文件解压缩,解压缩后的文件名为原文件。
     * @param showMessage 是否打印解压缩信息
     * @param istmpFile 是否当jvm退出的时候,删除解压缩文件。
     * @return 是否解压缩成功
     */
    public boolean unzip(boolean showMessage,boolean istmpFile){
        boolean result=true;
        try{
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry=in.getNextEntry();
            while (entry!=null){
                // Directory entries are skipped because InputStreamToFile creates parent folders
                // as it writes each file.
                if(entry.isDirectory()) {
                    entry=in.getNextEntry();
                    continue;
                }
                File output=new File(outputFolder+File.separator+entry.getName());
                // For example, with outputFolder "out" an entry named "../x.txt" resolves outside
                // out/, so it is logged, marked as a failure and skipped while extraction
                // continues.
                if(!isInsideFolder(new File(outputFolder+File.separator),output)){
                    log.error("压缩文件"+zipFile+"中的"+entry.getName()+"不在输出目录"+outputFolder+"内");
                    result=false;
                    entry=in.getNextEntry();
                    continue;
                }
                if(showMessage) log.info("正在解压缩"+entry.getName());
                // InputStreamToFile reads the ZipInputStream only up to the end of the current
                // entry and does not close it, so the loop can move on to the next entry.
                int iReturn=IOOption.InputStreamToFile(in,output,true);
                // result stays true only if every file entry was inside the folder and was written
                // with code 1.
                result=result && iReturn==1;
                output.setLastModified(entry.getTime());
                if(istmpFile){

                    // Marks the file for deletion when the JVM exits, for temporary extraction.
                    output.deleteOnExit();
                }
                entry=in.getNextEntry();
            }
            in.close();
        }catch(IOException e){
            // An archive read error ends extraction, and files already written stay in place.
            log.error("读取压缩文件"+zipFile+"IO错误！",e);
            result=false;
        }
        return result;
    }

    /**
     * Uses the folder given here, not the outputFolder field. Stops with ZipException at the first
     * entry that would land outside it, or with IOException at the first entry that can't be
     * written, and the stream is closed in every case.
     */
    public void unzipTo(String outputFolder) throws IOException  {

        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));

            ZipEntry entry = in.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    entry = in.getNextEntry();
                    continue;
                }
                File output = new File(outputFolder + File.separator + entry.getName());
                if (!isInsideFolder(new File(outputFolder + File.separator), output)) {
                    throw new ZipException("压缩文件" + zipFile + "中的" + entry.getName() + "不在输出目录" + outputFolder + "内");
                }
                log.info("正在解压缩" + entry.getName());
                // A nonzero failure code from InputStreamToFile is turned into an IOException.
                if (IOOption.InputStreamToFile(in, output, true) != 1) {
                    throw new IOException("解压缩" + entry.getName() + "到" + output + "失败");
                }
                output.setLastModified(entry.getTime());
                entry = in.getNextEntry();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as /tmp/outside from matching the base /tmp/out/.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

}
