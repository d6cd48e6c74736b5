/*
 * Runs a command through a modal RunnerDialog owned by the given frame. runCommand builds a new
 * dialog on each call, shows it, and reads the exit code once the dialog is hidden or closed.
 * getCommandOutput returns the text gathered by the latest dialog, or null before any run.
 */
package renvodor.common.util.runner;

import javax.swing.JFrame;

/**
 * 执行dos命令的方式。
 * GUIRunner是运行RunnerDialog的简单方式
 */
public class GUIRunner implements CommandRunner
{
	
	public GUIRunner(JFrame frame)
	{
		this.frame = frame;
	}
	
	
	private JFrame frame;

	private RunnerDialog dialog;
	
	public int runCommand(String command)
	{
		dialog = new RunnerDialog(this.frame,true);
		dialog.setTitle("运行"+command);
		dialog.setSize(640,480);
		dialog.setLocationRelativeTo(null);
		dialog.setCommand(command);
		// For a modal dialog show blocks until the dialog is hidden, so getResult sees the value
		// set by the dialog's command thread.
		dialog.show();
		
		int result = dialog.getResult();
		return result;
	}
	
	public String getCommandOutput()
	{
		return dialog==null?null:dialog.getRunnerMessage();
	}
	
    
	/** 
	 * 测试
	 */
	public static void main(String[] args)
	{
		// Sample run; the frame is disposed once the dialog returns.
		String command = "cmd /c exp demouser/PASSWORD@v6db92_203.0.113.4 file=d:/temp/byp4.dpa";
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        CommandRunner runner = new GUIRunner(frame);
		int result = runner.runCommand(command);
		System.out.println("执行结果为："+result);
		frame.dispose();
	}
    
    
}
