package com.taldetor.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taldetor.android.AsyncNetListener;
import com.taldetor.android.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP helpers over HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply). The
 * asynchronous calls run on a worker thread and tell their listener on the main thread.
 */
public class NetUtils {
	private static final String TAG = "NetUtils - ";

	/**
	 * GETs the url; the answer parsed as JSON, or null on any failure or a status other than 2xx.
	 */
	public static JSONObject getToJson(String url) {
		Pair<Integer, JSONObject> result = request(url, null);
		return result.first / 100 == 2 ? result.second : null;
	}

	public static void getToJsonAsync(final String url, final AsyncNetListener listener) {
		requestAsync(url, null, listener);
	}

	/**
	 * POSTs the params form-encoded (UTF-8).
	 */
	public static void postToJsonAsyc(final String url, Map<String, String> params, final AsyncNetListener listener) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		requestAsync(url, body.toString(), listener);
	}

	private static void requestAsync(final String url, final String body, final AsyncNetListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Pair<Integer, JSONObject> result = request(url, body);
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onComplete(result.first, result.second);
					}
				});
			}
		}, "NetUtils").start();
	}

	/**
	 * GET when body is null, else a form POST. Status -1 when no answer came.
	 */
	private static Pair<Integer, JSONObject> request(String url, String body) {
		int status = -1;
		JSONObject json = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = is == null ? "" : readAll(is);
			try {
				json = new JSONObject(text);
			} catch (JSONException e) {
				L.d(TAG, url, " answer is no JSON object: ", text);
			}
		} catch (IOException e) {
			L.w(TAG, "request failed: ", url, " ", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return new Pair<Integer, JSONObject>(status, json);
	}

	private static String readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) >= 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Downloads an image; noCache skips any HTTP cache. Throws a RuntimeException when the image
	 * can't be had.
	 */
	public static Drawable downloadImage(String url, boolean noCache) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(!noCache);
			InputStream is = conn.getInputStream();
			try {
				Drawable drawable = Drawable.createFromStream(is, url);
				if (drawable == null) {
					throw new IOException("not an image: " + url);
				}
				return drawable;
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new RuntimeException("downloadImage failed: " + url, e);
		}
	}

	public static String responseToString(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
