/*
 * Wraps android.util.Log so that each call does nothing until logging is switched on with
 * setLogEnabled. Overloads without a tag use GameConfig.LoggerTag. The exception overloads write
 * the message and the whole stack trace as one error line.
 */
package com.pelleto.core.Common;

import android.util.Log;

import java.util.Arrays;

public class Logger
{
	static final String TAG = GameConfig.LoggerTag;

	/**
	 * Starts false, so nothing is logged until setLogEnabled(true) runs.
	 */
	static boolean m_logEnabled = false;

	public static void setLogEnabled(boolean enabled)
	{    	
		m_logEnabled = enabled;    	
	}
	
	public static void d(String message)
	{
		if (m_logEnabled) Log.d(TAG, message);
	}

	public static void d(String tag, String message)
	{
		if (m_logEnabled) Log.d(tag, message);
	}
	
	public static void e(String tag, String message)
	{
		if (m_logEnabled) Log.e(tag, message);
	}
	
	public static void w(String tag, String message)
	{
		if (m_logEnabled) Log.w(tag, message);
	}
	
	public static void e(String message)
	{
		if (m_logEnabled) Log.e(TAG, message);
	}

	public static void e(Exception ex)
	{
		if (m_logEnabled) 
		{
			// getMessage can return null, and then the logged line begins with the text "null".
			String message = ex.getMessage();
			StackTraceElement[] stackTrace = ex.getStackTrace();
			Log.e(TAG, message + " " + Arrays.toString(stackTrace));
		}

	}
	
	public static void e(String tag, Exception ex)
	{
		if (m_logEnabled) 
		{
			String message = ex.getMessage();
			StackTraceElement[] stackTrace = ex.getStackTrace();
			Log.e(tag, message + " " + Arrays.toString(stackTrace));		
		}
	}
}
