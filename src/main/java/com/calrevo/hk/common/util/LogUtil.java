/*
 * Writes debug and info logs, splitting messages longer than 3072 characters into consecutive
 * chunks.
 */
package com.calrevo.hk.common.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		final int LOG_MAXLENGTH = 3072;
		if (tag == null || tag.length() == 0
				|| msg == null || msg.length() == 0)
			return;

		if (msg.length() <= LOG_MAXLENGTH) {
			Log.d(tag, msg);
		} else {
			// A 7000-character message is logged as chunks of 3072, 3072, then the remaining 856.
			while (msg.length() > LOG_MAXLENGTH) {
				String logContent = msg.substring(0, LOG_MAXLENGTH);
				msg = msg.substring(LOG_MAXLENGTH);
				Log.d(tag, logContent);
			}
			Log.d(tag, msg);// 打印剩余日志
		}

	}

	/**
	 * Logs under a fixed tag. Unlike d, msg must be non-null, and an empty message is still
	 * logged.
	 */
	public static void i(String msg) {
		String tag = "t564";

		final int LOG_MAXLENGTH = 3072;

		if (msg.length() <= LOG_MAXLENGTH) {
			Log.i(tag, msg);
		} else {
			while (msg.length() > LOG_MAXLENGTH) {
				String logContent = msg.substring(0, LOG_MAXLENGTH);
				msg = msg.substring(LOG_MAXLENGTH);
				Log.i(tag, logContent);
			}
			Log.i(tag, msg);// 打印剩余日志
		}

	}

}
