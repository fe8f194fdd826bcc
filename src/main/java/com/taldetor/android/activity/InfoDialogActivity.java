/*
 * Shows a full-screen info dialog whose icon, title, description and message come from the
 * launching intent's extras, with a single OK button. onCreate copies any extras that are present
 * into the fields, sets the layout and only then calls initInfoDialog, which reads those fields
 * and looks up views in that layout, so this order must be kept. Both the OK button and the back
 * key report RESULT_CANCELED.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.ActivityUtil;
import com.taldetor.android.util.NetUtils;

public class InfoDialogActivity extends Activity {

	private static final String ICON_RESOURCE_KEY = "iconResourceId";
	private static final String ICON_URL_KEY = "iconUrl";
	public static final String TITLE_KEY = "title";
	public static final String DESC_KEY = "desc";
	public static final String MESSAGE_KEY = "message";
	/**
	 * -1 stands for "no resource given"; only positive ids are ever used as the icon.
	 */
	private int iconResourceId = -1;
	private String iconUrl = null;
	private String title = "";
	private String description = "";
	private String message = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.noNotificationBar(this);
		ActivityUtil.noTitleBar(this);
		Intent intent = getIntent();
		if (intent.hasExtra(ICON_URL_KEY))
			iconUrl = intent.getStringExtra(ICON_URL_KEY);
		if (intent.hasExtra(ICON_RESOURCE_KEY))
			iconResourceId = intent.getIntExtra(ICON_RESOURCE_KEY, R.drawable.icon);
		if (intent.hasExtra(TITLE_KEY))
			title = intent.getStringExtra(TITLE_KEY);
		if (intent.hasExtra(DESC_KEY))
			description = intent.getStringExtra(DESC_KEY);
		if (intent.hasExtra(MESSAGE_KEY))
			message = intent.getStringExtra(MESSAGE_KEY);
		// The layout must be set before initInfoDialog, because its findViewById calls search this
		// layout.
		setContentView(R.layout.si_common_info_dialog);
		initInfoDialog();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cancel result is set first, and the key then passes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setResult(RESULT_CANCELED);
		return super.onKeyDown(keyCode, event);
	}
	private void initInfoDialog() {
		// Icon precedence: downloaded from a non-empty URL; if the download throws, the resource
		// id if positive; otherwise this default. With no URL and iconResourceId still -1, the
		// default icon stays.
		Drawable iconDrawable = getResources().getDrawable(R.drawable.icon);
		if (iconUrl != null && iconUrl.equals("") == false) {
			try {
				if (iconUrl != null && iconUrl.equals("") == false) {
					iconDrawable = NetUtils.downloadImage(iconUrl, true);
				}
			} catch (Exception ex) {
				if (iconResourceId > 0) {
					iconDrawable = getResources().getDrawable(iconResourceId);
				}
			}
		} else {
			if (iconResourceId > 0) {
				iconDrawable = getResources().getDrawable(iconResourceId);
			}
		}
		// The icon goes on the view's background, not on an image source.
		findViewById(R.id.info_dialog_icon_id).setBackgroundDrawable(iconDrawable);        
		((TextView) findViewById(R.id.info_dialog_title_id)).setText(title);
		((TextView) findViewById(R.id.info_dialog_desc_id)).setText(description);
		((TextView) findViewById(R.id.info_dialog_body_text_id)).setText(message);

		// Only the right button is shown, labelled OK.
		findViewById(R.id.info_dialog_left_button_id).setVisibility(View.GONE);
		Button rightBtn = (Button) findViewById(R.id.info_dialog_right_button_id);
		rightBtn.setText(R.string.gen_ok);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK reports the same RESULT_CANCELED as the back key, so callers cannot tell the
				// two apart.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
