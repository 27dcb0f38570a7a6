/*
 * HTTP helpers built on Apache HttpClient, each call creating its own DefaultHttpClient and
 * sending one request. Statuses 200, 304 and 206 count as success in every method. doAPPUpdatePost
 * and doPost return the raw response or null and let I/O errors propagate. doPostNormal and doGet
 * read the body into a string and swallow every exception. The private constructor and the two
 * getters share one lazily created instance, which is needed only for doAPPUpdatePost.
 */
package com.common.util;

import com.common.log.Css3gLogger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnection {
	private static HttpConnection _httpInstance;

	private static final  Css3gLogger logger = Css3gLogger.getLogger();

	private HttpConnection() {
	}

	public static HttpConnection getHttpConnection() {
		// Both getters check and assign the same field, so they return the same object.
		if (_httpInstance == null) {
			_httpInstance = new HttpConnection();
		}
		return _httpInstance;
	}


	public HttpResponse doAPPUpdatePost(long startPos,long packageSize, String url)
			throws ClientProtocolException, IOException, HttpResponseException {
		HttpResponse loHttpResponse = null;
		HttpPost _httpPost = new HttpPost(url);
		
		// HTTP range ends are inclusive, so startPos 0 with packageSize 1024 sends "bytes=0-1024",
		// which covers 1025 bytes.
		long endPos = startPos + packageSize;
		String reqRang = "bytes=" + startPos + "-" + endPos;
		_httpPost.addHeader("Range", reqRang);
		DefaultHttpClient _httpClient = new DefaultHttpClient();

		loHttpResponse =  _httpClient.execute(_httpPost);
		int httpCode = loHttpResponse.getStatusLine().getStatusCode();
		logger.d("url : " + url);
		logger.d("http response code : " + httpCode);

		// 206 is the usual reply to a range request. A 200 means the server sent the whole body
		// instead of the requested range.
		if(httpCode != 200 && httpCode != 304 && httpCode != 206) {
			loHttpResponse = null;
		}
		return loHttpResponse;
	}
	
	public static HttpResponse doPost(String url)
			throws ClientProtocolException, IOException, HttpResponseException {
		HttpResponse loHttpResponse = null;
		HttpPost _httpPost =  new HttpPost(url);
		DefaultHttpClient _httpClient = new DefaultHttpClient();

		loHttpResponse =  _httpClient.execute(_httpPost);
		int httpCode = loHttpResponse.getStatusLine().getStatusCode();
		logger.d("url : " + url);
		logger.d("http response code : " + httpCode);

		if(httpCode != 200 && httpCode != 304 && httpCode != 206) {
			loHttpResponse = null;
		}
		return loHttpResponse;
	}
	
	public static HttpConnection getHttpConnectionIsNormal() {
		if (_httpInstance == null) {
			_httpInstance =  new HttpConnection();
		}
		return _httpInstance;
	}
	
	public static String doPostNormal(String url){
		String jsonResult = "";
		try{
			HttpPost _httpPost = new HttpPost(url);
			DefaultHttpClient _httpClient = new DefaultHttpClient();
			HttpResponse loHttpResponse =  _httpClient.execute(_httpPost);
			int httpCode = loHttpResponse.getStatusLine().getStatusCode();
			
			// There are three outcomes: the body text on an accepted status, null on any other
			// status, and "" when anything throws, including a malformed url.
			if(httpCode == 200 || httpCode == 304 || httpCode == 206)
				jsonResult = EntityUtils.toString(loHttpResponse.getEntity());
			else
				jsonResult = null;
		}catch (Exception e) {
			jsonResult = "";
		}
		return jsonResult;
	}
	
    public static String doGet(String url){
        String jsonResult = "";
        try{
            HttpGet _httpGet = new HttpGet(url);
            DefaultHttpClient _httpClient = new DefaultHttpClient();
            HttpResponse loHttpResponse =  _httpClient.execute(_httpGet);
            int httpCode = loHttpResponse.getStatusLine().getStatusCode();
            // Gives the same three outcomes as doPostNormal, but sends GET instead of POST.
            if(httpCode == 200 || httpCode == 304 || httpCode == 206)
                jsonResult = EntityUtils.toString(loHttpResponse.getEntity());
            else
                jsonResult = null;
        }catch (Exception e) {
            jsonResult = "";
        }
        return jsonResult;
    }

}
