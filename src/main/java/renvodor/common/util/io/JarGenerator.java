package renvodor.common.util.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 将添加的文件全部打包到一个jar包内
 */
public class JarGenerator {
    protected String jarName;//jar名
    /**
     * Holds String paths, relative to the working folder the jar command runs in.
     */
    protected ArrayList jarFiles=new ArrayList();//jar包内文件名

    /**
     * 获得jar包的名称
     * @return 返回jar包的名称
     */
    public String getJarName() {
        return jarName;
    }

    /**
     * 设置jar包的名称
     * @param jarName 设置jar包的名称
     */
    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    /**
     * 获得jar的启动类
     * @return 返回生成的启动类
     */
    public String getMainClass() {
        return mainClass;
    }

    /**
     * 设置jar包的启动类
     * @param mainClass  设置jar包的启动类
     */
    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    protected String mainClass;
    /**
     * 向jar文件添加文件
     * @param filename
     */
    public void AddFileToJar(String filename){
        jarFiles.add(filename);
    }
    //生成jar包
    public boolean generatorJar(){
        // True means the jar tool exited with status 0.
        ArrayList cmd=new ArrayList();
        cmd.add("jar");

        File mfFile=writeMFFile();
        // Each name goes to exec as its own argument, so a jar or file name with a space in it
        // stays whole.
        if(mfFile==null){
            //没有指定启动jar包的文件入口函数
            cmd.add("cf");
            cmd.add(jarName);
        }else{
            // With cfm, jar expects the jar name before the manifest name, in the same order as
            // the f and m flags.
            cmd.add("cfm");
            cmd.add(jarName);
            cmd.add("MANIFEST.MF");
        }
        cmd.addAll(jarFiles);
        Runtime rtime=Runtime.getRuntime();
        try{
             Process p=rtime.exec((String[])cmd.toArray(new String[cmd.size()]));
            int exitValue=p.waitFor();
            p.destroy();
            if(mfFile!=null){
                mfFile.delete();
            }
            return exitValue==0;
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }catch(InterruptedException e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 生成jar包使用的MANIFEST.MF文件。
     */
    protected File writeMFFile(){
        // With no main class, no manifest is written and jar creates its default one.
        if(mainClass==null||mainClass.equals("")) return null;
        // Written to the process's working folder, where the jar command looks for it. It is
        // deleted after jar finishes.
        File mymf=new File("MANIFEST.MF");
        //文件内容
        String content="Manifest-Version: 1.0\n"
                +"Created-By: 1.4.2_04 (Sun Microsystems Inc.)\n"
                +"Main-Class: "+mainClass+"\n";
        // Every line, Main-Class included, ends in \n, because jar ignores a last manifest line
        // that has no line break.
        if(IOOption.writeFile(content,mymf)){
            return mymf;
        }else{
            return null;
        }
    }
}
