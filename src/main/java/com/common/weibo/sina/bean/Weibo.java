package com.common.weibo.sina.bean;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina Weibo's open API: sign-in through OAuth 2 in a web dialog, and its REST calls.
 */
public class Weibo {

	/** The Weibo host, the weibo.url setting. */
	public static final String URL = System.getProperty("weibo.url", "https://api.weibo.com/");
	/**
	 * URL must end in a slash, because SERVER and the authorize address are appended to it
	 * directly.
	 */
	public static final String SERVER = URL + "2/";
	public static final String URL_OAUTH2_AUTHORIZE = URL + "oauth2/authorize";
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * WeiboDialog treats any page starting with this address as the end of the sign-in.
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private static Weibo mWeiboInstance;

	private AccessToken mAccessToken;

	/**
	 * Synchronized so that concurrent first calls share one instance and one token.
	 */
	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Opens Weibo's sign-in page in a dialog; the values of the redirect reach the listener.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		// response_type=token asks for the implicit grant, so the token comes back in the
		// redirect's fragment. WeiboDialog decodes the fragment together with the query.
		String url = URL_OAUTH2_AUTHORIZE + "?client_id=" + APP_KEY
				+ "&response_type=token&display=mobile&redirect_uri="
				+ URLEncoder.encode(REDIRECT_URL);
		new WeiboDialog(activity, url, REDIRECT_URL, listener).show();
	}

	/**
	 * Makes the given token the one that the following calls send.
	 */
	public boolean share2weibo(Activity activity, String accessToken, String tokenSecret,
			String content, String picPath) throws WeiboException {
		// Replaces the token of the shared instance for every later caller.
		mAccessToken = new AccessToken(accessToken);
		mAccessToken.setSecret(tokenSecret);
		return true;
	}

	/**
	 * Sends a GET with the parameters in the query, or a POST with them in the body (multipart
	 * when "pic" names a picture file), and returns the answer's text. An error answer becomes a
	 * WeiboException with Weibo's error_code, or else the HTTP status.
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		try {
			HttpUriRequest request;
			if ("GET".equals(httpMethod)) {
				StringBuilder query = new StringBuilder();
				// Only values are URL-encoded, so keys must already be URL-safe. With no
				// parameters the URL gets no "?".
				for (int i = 0; i < params.size(); i++) {
					query.append(i == 0 ? "?" : "&").append(params.getKey(i)).append('=')
							.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
				}
				request = new HttpGet(url + query);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(postBody(params));
				request = post;
			}
			if (token != null) {
				request.addHeader("Authorization", "OAuth2 " + token.getToken());
			}
			HttpResponse response = new DefaultHttpClient().execute(request);
			// The body is read before the status check so that an error answer's JSON can be
			// inspected.
			String body = EntityUtils.toString(response.getEntity(), UTF_8);
			int status = response.getStatusLine().getStatusCode();
			// Only a body starting with "{" is parsed. Arrays and plain text skip the error_code
			// check. A "{" body that is not valid JSON ends up as a WeiboException.
			JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : null;
			// error_code takes precedence over the HTTP status and is checked even on a 200.
			if (json != null && json.has("error_code")) {
				throw new WeiboException(json.optString("error"), json.getInt("error_code"));
			}
			if (status != 200) {
				// Any status other than 200, including other 2xx codes, fails with the whole body
				// as the message.
				throw new WeiboException(body, status);
			}
			return body;
		} catch (IOException e) {
			throw new WeiboException(e);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	/**
	 * Both bodies are built in one pass. The multipart body is kept only when a "pic" key appears;
	 * otherwise the form body is sent.
	 */
	private static HttpEntity postBody(WeiboParameters params)
			throws IOException {
		boolean hasPic = false;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		MultipartEntityBuilder multipart = MultipartEntityBuilder.create().setCharset(UTF_8);
		for (int i = 0; i < params.size(); i++) {
			String key = params.getKey(i);
			String value = params.getValue(i);
			if (key.equals("pic")) {
				hasPic = true;
				File pic = new File(value);
				// The picture is always labelled image/png. The file is read only when the request
				// is written, so a missing file fails then as an IOException.
				multipart.addBinaryBody(key, pic, ContentType.create("image/png"), pic.getName());
			} else {
				pairs.add(new BasicNameValuePair(key, value));
				multipart.addTextBody(key, value, ContentType.create("text/plain", UTF_8));
			}
		}
		return hasPic ? multipart.build() : new UrlEncodedFormEntity(pairs, "UTF-8");
	}
}
