/*
 * Drains a process's error and standard output streams on two threads, passing each line to a
 * Handle. Setting the handle starts both readers, so setHandle must be called before join, which
 * waits on the threads it creates. join returns once both streams reach end of file.
 */
package renvodor.common.util.runner;

import java.io.IOException;

/**
 * 此类用于在新建的进程中添加两个在新建的线程中处理两个流的接口。
 * 输出：从InputStream和ErrorStream中逐行取出后交给Handle处理
 */
public class ThreadForOutput
{
	private Process p;
	private Handle handle;
	private Thread errorThread;
	private Thread outputThread;
	
	ThreadForOutput(Process p){
		this.p = p;
	}

    public void setHandle(Handle handle)
    {
    	this.handle = handle;
    	run();
    }	
	
	private void run()
	{
		//错误输出流
		errorThread = new Thread(new Runnable()
		{
			public void run()
			{
				outputStream(p.getErrorStream());
			}
		});
		errorThread.start();
        
		//输出流
		outputThread = new Thread(new Runnable()
		{
			public void run()
			{
				outputStream(p.getInputStream());
			}
		});
		outputThread.start();
	}

	/**
	 * 等待两个流都读完
	 */
	public void join() throws InterruptedException
	{
		errorThread.join();
		outputThread.join();
	}

	private void outputStream(java.io.InputStream stream)
	{
		
		// Decodes the bytes with the platform default charset.
		java.io.BufferedReader   bufferedReader = new java.io.BufferedReader(new java.io.InputStreamReader(stream)); 
		String line = null; 
		try
		{
			// readLine returns null at end of stream, which comes when the process closes that
			// stream.
			while ( (line = bufferedReader.readLine()) != null)
			{ 
			    //两个流的行一次只交给handle一行，不会交错
			    synchronized (this)
			    {
			        if(handle!=null)handle.handle(line);
			    }
			} 
		} catch (IOException e)
		{
			// An IO failure ends only this reader; lines read before it have already been
			// delivered.
			e.printStackTrace();
		}

	}

	/**
	 * Callback run on a reader thread while the lock of its ThreadForOutput instance is held.
	 */
	interface Handle
	{
		public void handle(String line);
	}
}
