/*
 * Stand-in for the AdColony video ad SDK's entry point (com.jirbo.adcolony), which no registry here
 * serves. It logs (tag "AdColony") each call with what it was given; no ad network is reached.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {
	static final String TAG = "AdColony";

	public static void configure(Activity activity, String clientOptions, String appId, String zoneId) {
		Log.i(TAG, "configure " + clientOptions + ", " + appId + ", " + zoneId);
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void pause() {
		Log.i(TAG, "pause");
	}
}
