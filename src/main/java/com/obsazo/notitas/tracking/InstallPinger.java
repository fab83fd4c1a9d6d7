package com.obsazo.notitas.tracking;

import com.obsazo.notitas.util.UrlRequester;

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
				try
				{
					UrlRequester request = new UrlRequester();
					// Blocks this thread until the request completes or fails.
					request.sendHttpRequest(request.createRequest(url));
				
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
