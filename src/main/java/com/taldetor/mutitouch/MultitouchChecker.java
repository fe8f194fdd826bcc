/*
 * Reports multitouch support as a lazily created shared instance, set to true when the device's
 * API level is Eclair or later.
 */
package com.taldetor.mutitouch;

import android.os.Build;

public class MultitouchChecker {
	public static MultitouchChecker instance;
	boolean hasMultitouch = false;

	private MultitouchChecker() {
		// The SDK string is parsed to a number, so level 5 or above yields true.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			hasMultitouch = true;
		} else {
			hasMultitouch =false;
		}
	}

	public static MultitouchChecker getInstance() {
		if (instance == null) {
			instance = new MultitouchChecker();
		}
		return instance;
	}

	public boolean hasMultitouch() {

		return hasMultitouch;
	}
}
