package com.taldetor.android.util;

import com.taldetor.android.AsyncNetListener;
import com.taldetor.android.L;

import org.json.JSONObject;

/**
 * Hears the referral tracker's answer to the ping of the must-update dialog's OK button.
 */
class ForceUpdateClickListenerCallback implements AsyncNetListener {
	private final ForceUpdateClickListener listener;

	ForceUpdateClickListenerCallback(ForceUpdateClickListener listener) {
		this.listener = listener;
	}

	public void onComplete(int status, JSONObject json) {
		L.d("ForceUpdateClickListener ", listener, " referral ping status:", status, " json:", json);
	}
}
