package com.taldetor.android;

import org.json.JSONObject;

/**
 * Hears, on the main thread, the answer of an asynchronous NetUtils call: the HTTP status (-1 when
 * the request failed) and the answer parsed as JSON (null when absent or not JSON).
 */
public interface AsyncNetListener {
	void onComplete(int status, JSONObject json);
}
