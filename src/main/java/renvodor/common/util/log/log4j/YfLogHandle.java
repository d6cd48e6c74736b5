/*
 * Buffers log records in a list and drains them, oldest first, into the worker pool on one daemon
 * thread.
 */
package renvodor.common.util.log.log4j;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志处理线程
 */
public class YfLogHandle {
	private List<LogData> ldq = new ArrayList<LogData>();
	private static YfLogHandle instance;
	public static YfLogHandle getInstance(){
		synchronized(YfLogHandle.class){
			if(instance==null){
				instance = new YfLogHandle();
			}
		}
		return instance;
	}
	public YfLogHandle() {
		SaveLog first = new SaveLog("YF LOG Thread");
		first.setDaemon(true);
		first.start();
	}
	public void put(LogData ld){
		synchronized (ldq) {
			ldq.add(ld);
			ldq.notifyAll();
		}
	}
	class SaveLog extends Thread {
		public SaveLog(String name){
			super(name);
		}
		@Override
		public synchronized void run() {
			while(true){
				YFLogServiceInvokerThreadPool pool=YFLogServiceInvokerThreadPool.getInstance();
				synchronized(ldq){
				while(ldq.size()>0){
					LogData ld = ldq.get(0);
					if(pool.saveLogData(ld)){
						ldq.remove(0);
					}else {
						//没有空闲线程时，队列过长则丢弃最早的日志
						if(ldq.size()>10000){
							// Once more than 10000 records are waiting, each failed hand-over
							// drops the head record, so a queue of 10001 falls back to 10000.
							ldq.remove(0);
						}
						break;
					}
				}
					// wait releases the list lock, so put can add records while this thread
					// sleeps.
					try {
						// 队列为空时等待put唤醒；没有空闲线程时稍后重试剩下的日志
						ldq.wait(ldq.isEmpty() ? 0 : 50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
