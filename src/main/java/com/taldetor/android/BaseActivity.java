package com.taldetor.android;

import android.app.Activity;

/**
 * Activity whose click sounds are the ones the app gave SinContext.
 */
public class BaseActivity extends Activity {
	public void soundClickPositive() {
		SinContext.getContext().getSoundMethods().soundClickPositive();
	}

	public void soundClickNegative() {
		SinContext.getContext().getSoundMethods().soundClickNegative();
	}
}
