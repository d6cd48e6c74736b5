/*
 * Clears every log4j MDC value held for the calling thread.
 */
package org.apache.log4j;

/**
 * 清除当前线程的MDC
 */
public class YFMDCHelper {
	public static void clear() {
		MDC.clear();
	}
}
