/*
 * Carries a service-call failure as an exception whose cause is a plain Throwable holding the
 * source name and the detail text, joined by a newline. toString renders source, message and
 * detail as a small XML error document. Both constructors fill the same three fields; the first
 * takes the source from a class name.
 */
package renvodor.common.util.net.exception;

public class ServiceInvokerException extends Exception
{
    private String source;
    private String message;
    private String detail;
    public static String systemexception = "v6system";
    public static String servicecannotfind = "服务没有找到！";
    public static String serviceisstopping = "服务已经停止！";

    public ServiceInvokerException(Class sourceclass, String message, String detailMessage)
    {
        super(message, new Throwable(sourceclass.getName() + "\n" + detailMessage));
        this.source = sourceclass.getName();
        this.message = message;
        this.detail = detailMessage;
    }

    public ServiceInvokerException(String source, String message, String detailMessage)
    {
        super(message, new Throwable(source + "\n" + detailMessage));
        this.source = source;
        this.message = message;
        this.detail = detailMessage;
    }

    /**
     * Reads the detail back through the cause, so the result is the source name, a newline, then
     * the detail text.
     */
    public String getDetailMessage()
    {
        return getCause().getMessage();
    }

    /**
     * Replaces the usual class-and-message form; a null field is written as the text null.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<errorMessage>");
        sb.append("<source>").append(this.source).append("</source>");
        sb.append("<message>").append(this.message).append("</message>");
        sb.append("<detail>").append(this.detail).append("</detail>");
        sb.append("</errorMessage>");
        return sb.toString();
    }
}
