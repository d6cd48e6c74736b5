/*
 * Runs a command as a separate process and waits for it, sending each line of its standard output
 * and error to the log and into a buffer that getCommandOutput returns. ThreadForOutput reads both
 * streams on its own threads. runCommand returns the exit code, or -65535 when starting or waiting
 * fails.
 */
package renvodor.common.util.runner;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 执行dos命令的方式，
 * 当DOS命令比较耗时或需要执行命令的时间不定长时可用此方法执行，
 * 所有输出写入日志
 */
public class LogRunner implements CommandRunner
{

	private static final Log log = LogFactory.getLog(LogRunner.class);
	
	private StringBuffer message;
	
	public int runCommand(String command)
	{
	    // A new buffer on each call, so output from an earlier run is dropped.
	    message = new StringBuffer();

		try
		{
			Process p = Runtime.getRuntime().exec(command);

			log.info("执行命令:"+command);
			ThreadForOutput output = new ThreadForOutput(p);
			output.setHandle(new ThreadForOutput.Handle()
			{

				public void handle(String line)
				{
					log.info(line);
					message.append(line).append("\n");
				}
				
			});

			int result = p.waitFor();
			// Joining the readers after waitFor means every line is in the buffer before the
			// result is returned.
			output.join();
			log.info("执行完成，执行结果为:"+result);
			p.destroy();

			return result;
		} catch (Exception e)
		{
			log.error("执行命令"+command+"失败:"+e);
			message.append("无法为命令新建进程或命令行有误,请确认运行命令所必须的文件及环境.");
			return -65535;
		}
	}

	public String getCommandOutput()
	{
		return message==null?null:message.toString();
	}

}
