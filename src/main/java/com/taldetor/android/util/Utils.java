package com.taldetor.android.util;

import android.content.Context;
import android.os.Handler;

import com.taldetor.android.AsyncNetListener;
import com.taldetor.android.L;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Calls to the app service at SinContext.serverUrl. Each is a form POST with "action" (message,
 * addUser or addFan), the app's "app_type", "app_id" and "package", and the user's "user"; the
 * service answers {"count": N} with its count of users or fans.
 */
public class Utils {
	private static final String TAG = "Utils - ";

	public static void sendRemoteMessageAsync(Context context, String message) {
		HashMap<String, String> params = appParams(context, "message");
		params.put("message", message);
		NetUtils.postToJsonAsyc(SinContext.serverUrl, params, new AsyncNetListener() {
			public void onComplete(int status, JSONObject json) {
				L.d(TAG, "sendRemoteMessageAsync() status:", status);
			}
		});
	}

	/**
	 * Registers the user; the answered count is stored as SinPreferenceManager.registeredUsers.
	 */
	public static void addUser(final Context context) {
		NetUtils.postToJsonAsyc(SinContext.serverUrl, appParams(context, "addUser"), new AsyncNetListener() {
			public void onComplete(int status, JSONObject json) {
				L.d(TAG, "addUser() status:", status, " json:", json);
				if (status == 200 && json != null) {
					SinPreferenceManager.registeredUsers = json.optInt("count", SinPreferenceManager.registeredUsers);
					SinPreferenceManager.storePreferences(context);
				}
			}
		});
	}

	/**
	 * Makes the user a fan; once the service has answered, SinPreferenceManager.fan is set, the
	 * count stored as fanUsers, and the handler (if any) gets a message with what 0 and arg1 the
	 * fan count.
	 */
	public static void addFan(final Context context, final Handler handler) {
		NetUtils.postToJsonAsyc(SinContext.serverUrl, appParams(context, "addFan"), new AsyncNetListener() {
			public void onComplete(int status, JSONObject json) {
				L.d(TAG, "addFan() status:", status, " json:", json);
				if (status == 200 && json != null) {
					SinPreferenceManager.fan = true;
					SinPreferenceManager.fanUsers = json.optInt("count", SinPreferenceManager.fanUsers);
					SinPreferenceManager.storePreferences(context);
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(0, SinPreferenceManager.fanUsers, 0));
					}
				}
			}
		});
	}

	private static HashMap<String, String> appParams(Context context, String action) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("app_type", context.getString(ResManager.getResStringId(context, "app_type")));
		params.put("app_id", context.getString(ResManager.getResStringId(context, "app_name_short")));
		params.put("package", context.getPackageName());
		params.put("user", SinPreferenceManager.accountName);
		return params;
	}
}
