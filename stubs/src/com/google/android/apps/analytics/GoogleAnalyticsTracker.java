/*
 * Stand-in for the analytics SDK's tracker (com.google.android.apps.analytics), which no registry
 * here serves. It sends nothing anywhere: each call is logged (android.util.Log, tag
 * "GoogleAnalyticsTracker") with what it was given, so a run can see which pages and events reached it.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	public static final String TAG = "GoogleAnalyticsTracker";

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	private void log(String method, Object... args) {
		StringBuilder sb = new StringBuilder(method);
		for (int i = 0; i < args.length; i++) {
			sb.append(i == 0 ? " " : ", ").append(args[i]);
		}
		Log.i(TAG, sb.toString());
	}

	public void start(String accountId, Context context) {
		log("start", accountId);
	}

	public void stop() {
		log("stop");
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		log("startNewSession", accountId, dispatchPeriod);
	}

	public void startNewSession(String accountId, Context context) {
		log("startNewSession", accountId);
	}

	public void stopSession() {
		log("stopSession");
	}

	public void trackPageView(String pageUrl) {
		log("trackPageView", pageUrl);
	}

	public void trackEvent(String category, String action, String label, int value) {
		log("trackEvent", category, action, label, value);
	}

	public void dispatch() {
		log("dispatch");
	}

	public void setCustomVar(int index, String name, String value, int scope) {
		log("setCustomVar", index, name, value, scope);
	}
}
