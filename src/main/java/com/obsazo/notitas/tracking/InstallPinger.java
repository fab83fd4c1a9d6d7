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
	
	private static void sendRequest(final String url)
	{
		// The platform refuses network calls on the main thread, so each ping runs on its own.
		new Thread()
		{
			@Override
			public void run()
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try
				{
					HttpGet httpGet = new HttpGet(url);
					// Blocks this thread until the request completes or fails.
					httpClient.execute(httpGet);
				
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally
				{
					// Closes the connection and its socket, as the body is never read.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
