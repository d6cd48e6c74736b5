package renvodor.common.util.runner;

/**
 * 执行dos命令的接口
 */
public interface CommandRunner
{
	/**
	 * 执行命令，返回命令的执行结果
	 */
	public int runCommand(String command);

	/**
	 * 取得命令的输出
	 */
	public String getCommandOutput();
}
