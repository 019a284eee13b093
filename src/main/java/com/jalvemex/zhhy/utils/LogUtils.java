/*
 * Thin wrapper over android.util.Log that sends every message under one tag, prefixed with the
 * caller-supplied name and an arrow, and drops it unless the fixed level equals LEVEL_ALL.
 */
package com.jalvemex.zhhy.utils;

import android.util.Log;

public class LogUtils
{
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_RELEASE = 8;
	public static final int LEVEL_NONE = 9;
	/**
	 * Each method compares this by equality, so any value other than LEVEL_ALL, LEVEL_DEBUG
	 * included, silences all five methods.
	 */
	public static final int level = LEVEL_ALL;
	private static final String TAG = "LogUtils";

	public static void v(String strFileName, String str)
	{
		if (level == LEVEL_ALL)
		{
			Log.v(TAG, strFileName+"-->"+str);
		}
	}
	public static void d(String strFileName, String str)
	{
		if (level == LEVEL_ALL)
		{
			Log.d(TAG, strFileName+"-->"+str);
		}
	}
	public static void i(String strFileName, String str)
	{
		if (level == LEVEL_ALL)
		{
			Log.i(TAG, strFileName+"-->"+str);
		}
	}
	public static void w(String strFileName, String str)
	{
		if (level == LEVEL_ALL)
		{
			Log.w(TAG, strFileName+"-->"+str);
		}
	}
	public static void e(String strFileName, String str)
	{
		if (level == LEVEL_ALL) 
		{
			Log.e(TAG, strFileName+"-->"+str);
		}
	}
}
