package com.taldetor.android.util;

import com.taldetor.android.AsyncNetListener;
import com.taldetor.android.L;

import org.json.JSONObject;

/**
 * Hears the referral tracker's answer to the ping of the update dialog's Update button.
 */
class UpdateClickListenerCallback implements AsyncNetListener {
	private final UpdateClickListener listener;

	UpdateClickListenerCallback(UpdateClickListener listener) {
		this.listener = listener;
	}

	public void onComplete(int status, JSONObject json) {
		L.d("UpdateClickListener ", listener, " referral ping status:", status, " json:", json);
	}
}
