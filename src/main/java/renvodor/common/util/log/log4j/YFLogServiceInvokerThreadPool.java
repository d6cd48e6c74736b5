/*
 * Keeps ten daemon worker threads that each send one log entry at a time to the save service. A
 * caller hands an entry to saveLogData, which gives it to the first idle worker or returns false
 * when all are busy. A worker is marked busy at hand-over and becomes idle again only after its
 * send finishes and it starts waiting, so one worker never holds two entries.
 */
package renvodor.common.util.log.log4j;

import org.apache.log4j.MDC;
import org.apache.log4j.YFMDCHelper;

import renvodor.common.util.log.log4j.web.MDCfilter;

/**
 * 访问数据服务线程池
 */
public final class YFLogServiceInvokerThreadPool {
	//singleton instance
	private static YFLogServiceInvokerThreadPool instance;

	//存放线程实例的数组
	private YFLogServiceInvokerThread[] pool;

	//构造函数
	private YFLogServiceInvokerThreadPool() {
		// Workers start marked busy, so none is handed an entry until its run loop has reached its
		// first wait.
		pool = new YFLogServiceInvokerThread[10]; //创建线程池
		//启动线程池中的线程
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new YFLogServiceInvokerThread("SYSLOG-V2-SERVICE-INVOKER" + i);
			pool[i].start();
		}
	}

	/**
	 * 返回一个空闲线程实例
	 * @return YFLogServiceInvokerThread
	 */
	private YFLogServiceInvokerThread getFreeThread() {
		for (YFLogServiceInvokerThread t : pool) {
			if (t != null && !t.getIsRunning()) {
				return t;
			}
		}
		return null;
	}

	/**
	 * 保存log 数据
	 * @param logData
	 * @return
	 */
	public synchronized boolean saveLogData(LogData logData) {
		YFLogServiceInvokerThread t = this.getFreeThread();
		if (t != null) {
			t.saveLogData(logData);
			return true;
		}
		return false;
	}
	/**
	 * 获取服务访问实例
	 * @return
	 */
	public static YFLogServiceInvokerThreadPool getInstance() {
		synchronized (YFLogServiceInvokerThreadPool.class) {
			if (null == instance) {
				instance = new YFLogServiceInvokerThreadPool();
			}
		}
		return instance;
	}

	//服务调用处理线程
	private static class YFLogServiceInvokerThread extends Thread {
		//logdata 对象
		private LogData logData = null;
		//线程是否正在运行；第一次等待之前不算空闲
		private volatile boolean isRunning = true;

		/**
		 * 构造函数
		 * @param name
		 */
		private YFLogServiceInvokerThread(String name) {
			super(name);
			//设置为守护线程
			setDaemon(true);
		}
		/**
		 * 存放需要记录的log 数据
		 * @param logData
		 */
		public void saveLogData(LogData logData) {
			synchronized (this) {
				this.logData = logData;
				//交给线程时即标记为运行，不会再被当作空闲线程
				isRunning = true;
				notify();
			}
		}
		/**
		 * 测试线程状态
		 * @return
		 */
		public boolean getIsRunning() {
			return isRunning;
		}
		@Override
		public void run() {
			while (true) {
				//告诉开启日志的log appender 此时不需要开启log 记录
				MDC.put(MDCfilter.IS_SAVE_LOG, true);
				// The flag is thread-local MDC state, so the appender drops only this worker's
				// events, including any raised inside the send.
				try {
					if (logData != null) {
						YfLogServiceInvoker.saveLogData(logData);
					}
				} catch (Exception e) {
					System.out.println("save log error:" + e.getMessage());
				} finally {
					MDC.remove(MDCfilter.IS_SAVE_LOG);
					YFMDCHelper.clear();
				}
				//当前服务调用结束，线程等待
				synchronized (this) {
					logData = null;
					isRunning = false;
					// Sleeps until saveLogData hands over the next entry.
					while (logData == null) {
						try {
							// Interrupts are ignored and the loop checks again, so only a
							// handed-over entry wakes the worker.
							wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}

	}
}
