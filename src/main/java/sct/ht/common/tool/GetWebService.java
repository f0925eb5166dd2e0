package sct.ht.common.tool;

import java.util.Properties;

public class GetWebService {

	private static void loadConfig()
	{
		
	}
	
	public static String loadApkFilePath()
	{
		return GetMethodPath("ApkFilePath");
	}
	
	/**
	 * Returns null if the file cannot be read or has no ServerPath key.
	 */
	public static String loadServerPath()
	{
		Properties pro = null;
		try
		{
			pro = new Properties();
			pro.load(GetWebService.class.getResourceAsStream("/webservices.properties"));
		} catch (Exception e)
		{
			e.printStackTrace();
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
	 * Builds ServerPath + WebServicePath + the value stored under methodName, rereading
	 * webservices.properties from the classpath root on every call.
	 */
	private static String GetMethodPath(String methodName)
	{
		String serverPath = "";
		String webServicePath = "";
		Properties pro = null;
		try
		{
			pro = new Properties();
			pro.load(GetWebService.class.getResourceAsStream("/webservices.properties"));
			serverPath = pro.getProperty("ServerPath");
			webServicePath = pro.getProperty("WebServicePath");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return serverPath + webServicePath + pro.getProperty(methodName);
	}
}
