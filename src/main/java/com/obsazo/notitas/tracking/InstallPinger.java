package com.obsazo.notitas.tracking;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Pings that are never answered back: status and body are never read, and any failure is only
 * printed.
 */
public class InstallPinger 
{
	private static String installUrl = "http://dtrack.example/debugA/app/notitas/install";
	private static String newUserUrl = "http://dtrack.example/debugA/app/notitas/newuser";
	
	
	public static void pingInstall()
	{
		sendRequest(installUrl);
	}
	
	public static void pingNewUser()
	{
		sendRequest(newUserUrl);
	}
	
	private static void sendRequest(String url)
	{
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();		
			HttpGet httpGet = new HttpGet(url);
			// Blocks the calling thread until the request completes or fails.
			httpClient.execute(httpGet);
		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
