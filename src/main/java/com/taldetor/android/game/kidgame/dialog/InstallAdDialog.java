/*
 * Shows one advertisement full screen over a translucent background with its title, description,
 * image and icon taken from an AdData. Tapping the play button or the image opens the ad's
 * actionUrl with an ACTION_VIEW intent, and tapping close only dismisses. The bitmaps are read
 * once in the constructor, so they must be set on the AdData before the dialog is created.
 */
package com.taldetor.android.game.kidgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.R;
import com.taldetor.android.game.kidgame.data.AdData;
import com.taldetor.android.game.kidgame.util.CustomFonts;

public class InstallAdDialog extends Dialog implements android.view.View.OnClickListener {
	Activity ownerActivity = null;
	private Typeface impressTypeface;
	private AdData mAdData;	
	
	public InstallAdDialog(Activity activity, AdData adData) {
		super(activity, R.style.Theme_Transparent);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// 0x77000000 is black with alpha 0x77, about 47% opaque, so the game stays dimly visible
		// behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
				
		setContentView(R.layout.ad_installing_dialog);
			
		ownerActivity = activity;
		
		impressTypeface = CustomFonts.getImpress(ownerActivity);
		mAdData = adData;

		TextView tv = (TextView)findViewById(R.id.txt_title);
		tv.setText(adData.title);
		
		tv = (TextView)findViewById(R.id.txt_app_desc);
		tv.setText(adData.description);
		
		Button playButton = (Button)findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);
		
		findViewById(R.id.btn_close).setOnClickListener(this);	
		
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		img.setImageBitmap(adData.getImage());
		
		ImageView icon = (ImageView) findViewById(R.id.icon);
		icon.setImageBitmap(adData.getIcon());
	}

	@Override
	public void onClick(View v) {
		// Every handled click closes the dialog before acting on it.
		dismiss();
		
		if (v.getId() == R.id.btn_close) {
			// Clearing the reference means a later play or image click on this instance opens
			// nothing.
			ownerActivity = null;
		} else if (v.getId() == R.id.btn_play || v.getId() == R.id.img) {			
			if (ownerActivity != null) {
				Intent innerIntent = new Intent(Intent.ACTION_VIEW);
			    innerIntent.setData(Uri.parse(mAdData.actionUrl));
				try { 
					// The intent is started from Kidgame.$().roActivity, not ownerActivity; a
					// failure such as no app able to handle the URI is printed and ignored.
					Kidgame.$().roActivity.startActivity(innerIntent);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}
}
