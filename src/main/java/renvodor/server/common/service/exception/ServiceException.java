/*
 * getMessage gives only the message. The source and the detail come back from
 * getCause().getMessage(), joined by a newline.
 */
package renvodor.server.common.service.exception;

/**
 * 平台服务异常，来源与详细信息放在cause中，同ServiceInvokerException
 */
public class ServiceException extends Exception
{
    public ServiceException(String source, String message, String detailMessage)
    {
        super(message, new Throwable(source + "\n" + detailMessage));
    }
}
