/*
 * Shows a command's live output in a read-only text pane, inside a dialog whose stop button is
 * swapped for an OK button when the command ends. When the window opens, a new thread starts the
 * process, feeds each output and error line through appendMessage, waits for the exit code, then
 * swaps the buttons. The stop button and closing the window interrupt that thread and destroy the
 * process; closing also waits for the thread before disposing. The command must be set through
 * setCommand or runCommand before the dialog is shown, because the process starts from the
 * windowOpened event.
 */
package renvodor.common.util.runner;

/**
 * 执行dos命令的方式，
 * 当DOS命令比较耗时或需要执行命令的时间不定长时可用此方法执行，
 * 所有输出在JTextPane输出，因此，可控。
 */
@SuppressWarnings("serial")
public class RunnerDialog extends javax.swing.JDialog implements CommandRunner
{
	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JPanel btnPane = null;
	private javax.swing.JButton btnCancel = null;
	private javax.swing.JButton btnClose = null;
	private javax.swing.JScrollPane jScrollPane = null;
	private javax.swing.JTextPane txtPane = null;
	//外部命令
	private String command;
	//控制台文本
	private StringBuffer textBuffer = new StringBuffer();
	//初始化控制台高度
	private int sHeight;
	//命令执进程与命令执行结果
	private Process p;
	/**
	 * Exit code of the process, or -65535 when it could not be started or waited for; it stays 0
	 * until the command thread sets it.
	 */
	private int result;
	//启动的线程，以便可中断此线程
	 protected Thread windowOpenThread;

	public RunnerDialog(javax.swing.JFrame owner,boolean modal)
	{
		super(owner,modal);
		initialize();
		sHeight = this.getTxtPane().getBounds().height;
	}
	
	public String getCommandOutput()
	{
		// Reads the pane, which holds the same text as textBuffer, one line per appended message.
		return this.getTxtPane().getText();
	}
    
	public int getResult()
	{
		return result;
	}
	
	public String getRunnerMessage()
	{
		return this.textBuffer.toString();
	}
	
	public int runCommand(String command)
	{
		this.setTitle("运行"+command);
		this.setSize(640,480);
		this.setLocationRelativeTo(null);
		this.command = command;
		// With a modal dialog show blocks until the dialog is hidden, so result is read after the
		// command has finished or been stopped.
		this.show();
		
		return result;
	}
	
	public void setCommand(String command)
	{
		this.command = command;
	}

	private void appendMessage(String message)
	{
		//输出线程与界面线程都会调用，一次只处理一条
		synchronized (textBuffer)
		{
			this.textBuffer.append(message).append("\n");
			// The whole buffer is written back to the pane each time, so each call costs time in
			// proportion to all the output so far.
			this.getTxtPane().setText(this.textBuffer.toString());
		}
	}
	
	private javax.swing.JButton getBtnCancel()
	{
		if (btnCancel == null)
		{
			btnCancel = new javax.swing.JButton();
			btnCancel.setText("停止(S)");
			btnCancel.setMnemonic(java.awt.event.KeyEvent.VK_S);
			btnCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					stopEvent(e);
				}
			});
		}
		return btnCancel;
	}

	private javax.swing.JButton getBtnClose()
	{
		if (btnClose == null)
		{
			btnClose = new javax.swing.JButton();
			btnClose.setText("确定(OK)");
			btnClose.setMnemonic(java.awt.event.KeyEvent.VK_O);
			// Hidden until the command ends; the finally block in windowOpenedEvent makes it
			// visible.
			btnClose.setVisible(false);
			btnClose.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// hide rather than dispose, so a blocked modal show returns to its caller.
					hide();
				}
			});
		}
		return btnClose;
	}

	private javax.swing.JPanel getBtnPane()
	{
		if (btnPane == null)
		{
			btnPane = new javax.swing.JPanel();
			btnPane.add(getBtnCancel(), null);
			btnPane.add(getBtnClose(), null);
		}
		return btnPane;
	}

	private javax.swing.JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getBtnPane(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private javax.swing.JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new javax.swing.JScrollPane();
			jScrollPane.setViewportView(getTxtPane());
		}
		return jScrollPane;
	}

	private javax.swing.JTextPane getTxtPane()
	{
		if (txtPane == null)
		{
			txtPane = new javax.swing.JTextPane();
			txtPane.setEditable(false);
		}
		return txtPane;
	}

	private void initialize()
	{
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(300, 200);
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				//命令还在执行时，关闭窗口与停止按钮一样结束命令，并等它给出结果
				Thread running = windowOpenThread;
				stopEvent(null);
				if (running != null)
				{
					try
					{
						running.join();
					} catch (InterruptedException e1)
					{
					}
				}
				RunnerDialog.this.dispose();
			}

			public void windowOpened(java.awt.event.WindowEvent e)
			{
				// Running the command off the event thread keeps the dialog painting and the
				// buttons responsive while waitFor blocks.
				windowOpenThread = new Thread(new Runnable()
				{
					public void run()
					{
						windowOpenedEvent(e);
					}
				});
				windowOpenThread.start();
			}
		});
	}

	private void stopEvent(java.awt.event.ActionEvent e)
	{
		// Acts only while the command thread is alive, so a click after the command has ended adds
		// no message.
		if(this.windowOpenThread!=null && this.windowOpenThread.isAlive()){
			// Copied to a local because the command thread sets p to null once the process has
			// ended.
			Process process = p;
			// Interrupting makes a blocked waitFor or join throw InterruptedException, which the
			// catch below turns into result -65535.
			this.windowOpenThread.interrupt();
			//结束命令进程本身
			if (process != null)
			{
				process.destroy();
			}
			this.appendMessage("用户停止了命令执行");
		}
	}

	private void windowOpenedEvent(java.awt.event.WindowEvent e)
	{
		try
		{
			p = Runtime.getRuntime().exec(command);
			ThreadForOutput output = new ThreadForOutput(p);
			output.setHandle(new ThreadForOutput.Handle()
			{

				public void handle(String line)
				{
					appendMessage(line);
				}

			});

			if (p != null)
			{
				result = p.waitFor();
				output.join();
				p.destroy();
				// Cleared so a later stop finds no process to destroy.
				p=null;
			}

			//内容太多时自动向下滚动窗体
			javax.swing.JScrollBar bar = this.getJScrollPane().getVerticalScrollBar();
			bar.setValue(bar.getMaximum());
		} catch (Exception e1)
		{
			final String message = "无法执行命令" + command + "发生错误:" + e1.getMessage();
			appendMessage(message);
			// The same code GUIRunner and the other runners use for a failed start or wait.
			result = -65535;
		} finally
		{
			//命令结束后，无论如何结束，都显示确定按钮
			getBtnCancel().setVisible(false);
			getBtnClose().setVisible(true);
		}
	}
    
}
