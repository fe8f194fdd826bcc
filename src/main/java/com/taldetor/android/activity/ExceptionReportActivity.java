package com.taldetor.android.activity;

import java.util.HashMap;

import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taldetor.android.AsyncNetListener;
import com.taldetor.android.L;
import com.taldetor.android.exception.Constants;
import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.NetUtils;

/**
 * Tells the user the app stopped. Send posts the report held in the intent extras to the
 * crash-report server; Don't send closes without sending.
 */
public class ExceptionReportActivity extends Activity {

	private static final String[] REPORT_KEYS = { Constants.SECURITY_TOKEN, Constants.PHONE_MODEL,
			Constants.ANDROID_VERSION, Constants.APPLICATION_STACKTRACE,
			Constants.APPLICATION_VERSION, Constants.APPLICATION_PACKAGE };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_report);
		findViewById(R.id.exception_report_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport();
				finish();
			}
		});
		findViewById(R.id.exception_report_dont_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendReport() {
		HashMap<String, String> params = new HashMap<String, String>();
		for (String key : REPORT_KEYS) {
			if (getIntent().hasExtra(key))
				params.put(key, getIntent().getStringExtra(key));
		}
		NetUtils.postToJsonAsyc(Constants.SERVER_URL, params, new AsyncNetListener() {
			@Override
			public void onComplete(int status, JSONObject json) {
				L.d("sendReport() status - ", status);
			}
		});
	}
}
