package com.obrelin.util;

import android.util.Log;

public class L {

	// log 总开关
	public static  boolean log = true;

	/**
	 * 以级别为 debug 的形式输出LOG信息
	 * 
	 * @param msg
	 */
	public static void d(String TAG, String msg) {
		if (log) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * 以级别为 error 的形式输出LOG信息
	 * 
	 * @param msg
	 */
	public static void e(String TAG, String msg) {
		if (log) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * 以级别为 info 的形式输出LOG信息
	 * 
	 * @param msg
	 */
	public static void i(String TAG, String msg) {
		if (log) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * 以级别为 verbose 的形式输出LOG信息
	 * 
	 * @param msg
	 */
	public static void v(String TAG, String msg) {
		if (log) {
			Log.v(TAG, msg);
		}
	}

}
