/*
 * Hands out upload file names built from the millisecond clock, placed in a directory read from a
 * resource bundle and created when missing.
 */
package renvodor.common.util.jazzlib.zip;

import java.util.ResourceBundle;

/**
 * 文件上传管理BEAN，提供取得下一个文件名的功能。
 *
 */
public class FilesMan
{
    //上次取名所用的毫秒数
    private static long m_lLastTime = 0;

    public synchronized static String getNextFileName(String _sPathFlag, String _sFileExt, boolean _bIncludePath)
        throws Exception
    {
        // Fallback only; replaced by the bundle value for _sPathFlag, which is joined directly to
        // the name, so it must end with a separator.
        String sFilePath = "D:\\upload\\infomation\\";// 缺省路径

        ResourceBundle bundle = ResourceBundle.getBundle("com.trs.components.zxqy.datashare.fileconfig");
        if(bundle != null)
            sFilePath = bundle.getString(_sPathFlag);

        if(!CMyFile.fileExists(sFilePath))
            try
            {
                CMyFile.makeDir(sFilePath, true);
            }
            catch (Exception ex)
            {
                throw new CMyException(10, "指定路径" + sFilePath + "无法创建(FilesMan.getNextFileName)");
            }

        // _sFileExt must not be null; "txt" and ".txt" both become ".txt", while an empty
        // extension stays empty.
        String sFileExt = _sFileExt.trim();
        if(sFileExt.length() > 0)
        {
            if(sFileExt.charAt(0) != '.')
                sFileExt = "." + sFileExt;
        }

        // 以当前时间毫秒数作为文件名；同一毫秒内再次取名时顺延一毫秒，不重复
        long lTime = Math.max(System.currentTimeMillis(), m_lLastTime + 1);
        // Names strictly increase per class: two calls at clock 1000 yield "1000" then "1001", and
        // synchronized keeps this read and write together.
        m_lLastTime = lTime;
        String sFileName = String.valueOf(lTime);
        if(!CMyFile.fileExists(sFilePath + sFileName + sFileExt))
            return (_bIncludePath? sFilePath: "") + sFileName + sFileExt;

        // If the file already exists the result is null, yet the time was still consumed, so the
        // next call moves past it.
        return null;
    }
}
