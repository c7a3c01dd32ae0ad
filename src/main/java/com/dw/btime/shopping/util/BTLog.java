/*
 * Sends messages to android.util.Log only when the matching bit of Utils.LOG_LEVEL is set,
 * optionally suffixing the caller's location from getTraceInfo, and can write a string to a file.
 */
package com.dw.btime.shopping.util;

import android.util.Log;

import com.dw.btime.shopping.engine.Config;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BTLog
{
	public static final String LOG_PATH = Config.CACHE_DIR + "/logs";

	public BTLog()
	{
	}
	
	public static void i(String tag, String msg)
	{

		// Bit 4 enables info; the other methods use 2 for debug, 1 for verbose, 0x10 for error and
		// 8 for warning. For example, LOG_LEVEL 0x1018 logs only errors and warnings, each with
		// the caller's location.
		if((Utils.LOG_LEVEL & 4) == 4)
		{
			// 0x1000 bit appends the caller's location
			if((Utils.LOG_LEVEL & 0x1000) == 0x1000)
			{
				Log.i(tag, msg+getTraceInfo());
			}
			else
			{
				Log.i(tag, msg);
			}
		}
	}

	public static void d(String tag, String msg)
	{

		if((Utils.LOG_LEVEL & 2) == 2)
		{
			if((Utils.LOG_LEVEL & 0x1000) == 0x1000)
			{
				Log.d(tag, msg+getTraceInfo());
			}
			else
			{
				Log.d(tag, msg);
			}
		}
	}
	public static void v(String tag, String msg)
	{

		if((Utils.LOG_LEVEL & 1) == 1)
		{
			if((Utils.LOG_LEVEL & 0x1000) == 0x1000)
			{
				Log.v(tag, msg+getTraceInfo());
			}
			else
			{
				Log.v(tag, msg);
			}
		}
	}
	public static void e(String tag, String msg)
	{

		if((Utils.LOG_LEVEL & 0x10) == 0x10)
		{
			if((Utils.LOG_LEVEL & 0x1000) == 0x1000)
			{
				Log.e(tag, msg+getTraceInfo());
			}
			else
			{
				Log.e(tag, msg);
			}
		}
	}
	public static void w(String tag, String msg)
	{

		if((Utils.LOG_LEVEL & 8) == 8)
		{
			if((Utils.LOG_LEVEL & 0x1000) == 0x1000)
			{
				Log.w(tag, msg+getTraceInfo());
			}
			else
			{
				Log.w(tag, msg);
			}
		}
	}
	
	/**
	 * Creates LOG_PATH if absent, then opens name as a path in its own right, not under LOG_PATH,
	 * and replaces its contents with msg in the default charset. Exceptions go through e, so they
	 * are dropped unless error logging is on.
	 */
	public static void debugWriteFile(String name, String msg)
	{
		File file = new File(LOG_PATH);
		if(!file.exists())
		{
			file.mkdirs();
		}
		
		try
		{
			file = new File(name);
		
			file.createNewFile();

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			
			bos.write(msg.getBytes());
			bos.close();
		}
		catch(Exception e)
		{
			e("btime", e.toString());
		}
	}
	
	/**
	 * Frame 0 is this method and frame 1 is the BTLog level method, so frame 2 is whoever called
	 * i, d, v, e or w. The output looks like "   {at com.x.Foo.bar(Foo.java:42)}".
	 */
	public static String getTraceInfo()
	{
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        if(stacks.length <= 2)
        {
        	return "";
        }

        sb.append("   {").append("at ").append(stacks[2].getClassName())
                .append(".").append(stacks[2].getMethodName()).append("(")
                .append(stacks[2].getFileName()).append(":")
				.append(stacks[2].getLineNumber())
                .append(")}");
        
        return sb.toString();
	}
	
}
