/*
 * Builds web-service URLs from the classpath resource /webservices.properties, which is read again
 * on every call because nothing is cached. Every public loader except loadServerPath goes through
 * GetMethodPath, which joins ServerPath, WebServicePath and the value stored under the given key.
 * loadServerPath returns ServerPath alone. Both readers hand the stream to closeQuietly in their
 * finally blocks.
 */
package sct.ht.common.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GetWebService {

	private static void loadConfig()
	{
		
	}
	
	public static String loadApkFilePath()
	{
		return GetMethodPath("ApkFilePath");
	}
	
	public static String loadServerPath()
	{
		Properties pro = null;
		InputStream in = null;
		try
		{
			pro = new Properties();
			in = GetWebService.class.getResourceAsStream("/webservices.properties");
			pro.load(in);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			closeQuietly(in);
		}
		
		return pro.getProperty("ServerPath");
	}
	
	public static String loadLogInstall()
	{
		return GetMethodPath("LogInstall");
	}
	
	public static String loadGetPSCAds()
	{
		return GetMethodPath("GetPSCAds");
	}
	
	public static String loadGetAllTBKAdBySoftId()
	{
		return GetMethodPath("GetAllTBKAdBySoftId");
	}
	
	/**
	 * Joins the three values with plain string concatenation, so a missing key shows up as the
	 * text "null" inside the URL. If loading fails before ServerPath is read, the two prefixes
	 * stay "" and the result is just the key's value, or "null".
	 */
	private static String GetMethodPath(String methodName)
	{
		String serverPath = "";
		String webServicePath = "";
		Properties pro = null;
		InputStream in = null;
		try
		{
			pro = new Properties();
			in = GetWebService.class.getResourceAsStream("/webservices.properties");
			pro.load(in);
			serverPath = pro.getProperty("ServerPath");
			webServicePath = pro.getProperty("WebServicePath");
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			closeQuietly(in);
		}
		
		return serverPath + webServicePath + pro.getProperty(methodName);
	}
	
	/**
	 * Skips a null stream, which getResourceAsStream returns when the file is absent. It logs
	 * close failures instead of throwing them, so an exception from the finally block cannot
	 * replace the result.
	 */
	private static void closeQuietly(InputStream in)
	{
		if (in == null)
		{
			return;
		}
		try
		{
			in.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
