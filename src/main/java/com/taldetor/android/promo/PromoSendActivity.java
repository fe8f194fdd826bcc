package com.taldetor.android.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.L;
import com.taldetor.android.SinContext;
import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.ActivityUtil;

/**
 * Lets the user recommend the app to friends. The intent extras (see
 * DialogUtils.openPromoSendDialog) choose the channels shown; each channel hands a short
 * recommendation with the app's market link to that channel's standard Android intent.
 */
public class PromoSendActivity extends Activity {

	private String from;
	private String toApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.noNotificationBar(this);
		ActivityUtil.noTitleBar(this);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		toApp = intent.getStringExtra("toApp");
		setContentView(R.layout.si_common_promo_send);
		((TextView) findViewById(R.id.promo_send_title_id)).setText(getString(R.string.promo_send_title, toApp));

		initChannel(R.id.promo_send_email_id, intent.getBooleanExtra("showEmail", false), "email");
		initChannel(R.id.promo_send_sms_id, intent.getBooleanExtra("showSMS", false), "sms");
		initChannel(R.id.promo_send_fb_id, intent.getBooleanExtra("showFB", false), "facebook");
		initChannel(R.id.promo_send_twitter_id, intent.getBooleanExtra("showTwitter", false), "twitter");

		View exit = findViewById(R.id.promo_send_exit_id);
		exit.setVisibility(intent.getBooleanExtra("showExitButton", false) ? View.VISIBLE : View.GONE);
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setResult(RESULT_CANCELED);
		return super.onKeyDown(keyCode, event);
	}

	private void initChannel(int buttonId, boolean show, final String channel) {
		View button = findViewById(buttonId);
		button.setVisibility(show ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(channel);
			}
		});
	}

	private void send(String channel) {
		String link = "market://details?id=" + getPackageName();
		String text = getString(R.string.promo_send_text, toApp, link);
		Intent intent;
		if (channel.equals("email")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, toApp);
			intent.putExtra(Intent.EXTRA_TEXT, text);
		} else if (channel.equals("sms")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else if (channel.equals("facebook")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
					+ Uri.encode(link) + "&quote=" + Uri.encode(text)));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
					+ Uri.encode(text)));
		}
		SinContext.trackEvent("promo", "promo_send_" + channel, from);
		// startActivity throws when the device has no app for the channel; the click then does
		// nothing.
		try {
			startActivity(intent);
		} catch (Exception e) {
			L.e("PromoSendActivity.send() no app for " + channel, e);
		}
	}
}
