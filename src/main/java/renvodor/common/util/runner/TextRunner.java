/*
 * Runs a command as a process, echoing each output and error line to System.out and into a buffer.
 * The exit code is returned once the process and both ThreadForOutput readers have finished. On
 * failure it prints the stack trace, records the exception message in the buffer and returns
 * -65535.
 */
package renvodor.common.util.runner;

/**
 * 执行dos命令的方式。
 * 当DOS命令比较耗时或需要执行命令的时间不定长时可用此方法执行。
 * 所有输出重定向到System.out。
 */
public class TextRunner implements CommandRunner {

	private StringBuffer message;
	
	public int runCommand(String command)
	{
	    // Reset on each call; getCommandOutput returns null only before the first run.
	    message = new StringBuffer();
	    
		try
		{ 
			java.lang.Process p = Runtime.getRuntime().exec(command);
			ThreadForOutput output = new ThreadForOutput(p);

			output.setHandle(new ThreadForOutput.Handle() {

				public void handle(String line) {
					System.out.println(line);
					message.append(line).append("\n");
				}
				
			});

			int result = p.waitFor();
			output.join();
			p.destroy();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			message.append("发生错误，错误信息为:\n");
			message.append(e.getMessage());
			return -65535;
		}
	}
    
	public String getCommandOutput()
	{
		return message==null?null:message.toString();
	}
	
	/** 
	 * 测试方法
	 */
	public static void main(String[] args)
	{
		// Sample run that prints both the exit code and the captured text.
		String command = "imp demouser/PASSWORD@v6db92_203.0.113.4 file=byp3.dpa";
		CommandRunner runner = new TextRunner();
		int result = runner.runCommand(command);
		System.out.println("执行结果为："+result);
		System.out.println("执行输出结果为："+runner.getCommandOutput());
	}
    
}
