/*
 * All seven fields are public strings with no defaults, so unset ones stay null.
 */
package renvodor.common.util.net;

/**
 * 文件上传下载的参数
 */
public class Param {
    public String fileid;
    public String filename;
    public String len;
    public String moduleid;
    public String off;
    public String type;
    public String path;
}
