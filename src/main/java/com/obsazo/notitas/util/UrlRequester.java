/*
 * Builds GET requests and sends them, one fresh DefaultHttpClient per call, without reading any
 * response.
 */
package com.obsazo.notitas.util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * Plain HTTP GET requests, for InstallPinger's pings and TtbTracker's conversion.
 */
public class UrlRequester 
{
	public HttpGet createRequest(String url)
	{
		return new HttpGet(url);
	}

	/**
	 * Blocks the calling thread until the request completes, and throws when it can't be made.
	 */
	public void sendHttpRequest(HttpGet request) throws IOException
	{
		// A new client per request means connections are never pooled or reused between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
		{
			httpClient.execute(request);
		}
		finally
		{
			// Closes the connection and its socket, as the body is never read.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
