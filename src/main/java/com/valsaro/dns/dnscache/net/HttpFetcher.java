/*
 * Downloads a URL with an HTTP GET and returns the whole body as one string, or null on any
 * failure. fetchContent adds each given header to the request, runs it on a new client and reads
 * the response line by line; the private constructor keeps the class from being instantiated.
 */
package com.valsaro.dns.dnscache.net;

import com.valsaro.dns.dnscache.DnsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpFetcher {
	
	/**
	 * 这个函数用于下载指定URL的内容并将其返回
	 * @param URL 要下载的URL
	 * @return 下载下来的字符串
	 */
	public static String fetchContent(
			final String URL,
			final HashMap<String, String> headers) {
		
		// Declared outside the try so the finally block can close it however the method exits.
		BufferedReader responseReader = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet getMethod = new HttpGet();
			// A null header map is allowed and sends no extra headers; each entry is also logged
			// before it is added.
			if(headers != null){
				Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
                    DnsLog.log("TAG", entry.getKey()+"  -  "+entry.getValue());
					getMethod.addHeader(entry.getKey(), entry.getValue());
				}
			}
			getMethod.setURI(new URI(URL));
			HttpResponse response = client.execute(getMethod);
			responseReader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			String tempLine = null;
			StringBuffer resultBuffer = new StringBuffer("");			
		        // readLine strips line endings and nothing puts them back, so a body "a\nb" comes
		        // back as "ab".
		        while ((tempLine = responseReader.readLine()) != null) {
		            resultBuffer.append(tempLine);
		        }
			
			return resultBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (responseReader != null) {
				try {
					responseReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private HttpFetcher() {}
}
