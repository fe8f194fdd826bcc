/*
 * Handles the Update click of the optional update dialog, in the same way ForceUpdateClickListener
 * does for the mandatory one, but on a Context and with campaign=update. It fires an asynchronous
 * referral tracking request and opens the catalog page or a direct APK URL. It then calls
 * observer.onContinue(null) once.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.DialogInterface;

import com.taldetor.android.FlowObserver;
import com.taldetor.android.L;
import com.taldetor.android.SinContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UpdateClickListener implements DialogInterface.OnClickListener {
	
	private final String appType;
	private final String appShortName;
	private final String marketQuery;
	private final boolean directDownload;
	private final Context context;
	private final String version;
	private final FlowObserver observer;
	
	UpdateClickListener(final String appType, final String appShortName, final String marketQuery, 
			final boolean directDownload, final Context context, final String version, final FlowObserver observer) {
		
		this.appType = appType;
		this.appShortName = appShortName;
		this.marketQuery = marketQuery;
		this.directDownload = directDownload;
		this.context = context;
		this.version = version;
		this.observer = observer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		// Example: type game, short name foo and query chess give
		// from=game_foo&campaign=update&action=1&to=chess.
		final String referrerURI = "from=" + appType + "_" + appShortName + "&campaign=update&action=1&to=" + marketQuery;
		final String adturnsUrl = "http://referrals.example/track/referrer.php?" +  referrerURI;
		
		NetUtils.getToJsonAsync(adturnsUrl, new UpdateClickListenerCallback(this));
		
		if (!directDownload) {
			
			String configVersion = "";
			
			if (ResManager.isResIdExists(context, "string", "configVersion"))
				configVersion = context.getString(ResManager.getResStringId(context, "configVersion"));
			
			String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
					appType + "&app_package=" + context.getPackageName();
			
			// configVersion is empty when the resource is missing.
			url += "&promoQuery=" + marketQuery + "&configVersion=" + configVersion;
			
			try {
				// Turns the referrer's '=' and '&' into %3D and %26 so it stays one parameter.
				// UTF-8 support is required on every Java platform, so the catch is not expected
				// to run.
				url += "&referrer=" + URLEncoder.encode(referrerURI, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			L.d("showMustUpdateDialog() open URL - ", url);
			NetUtils.openUrl(context, url);
		} else {
			// Example: marketQuery chess and version 12 give appsUrl followed by
			// android/market/chess/12.apk.
			String url = SinContext.appsUrl + "android/market/" + marketQuery + "/" + version + ".apk";
			L.d("showMustUpdateDialog() open URL - ", url);
			NetUtils.openUrl(context, url);
		}
		
		// The dialog closes on the click through dismiss, so its cancel listener does not fire and
		// the flow resumes only here.
		observer.onContinue(null);
		
	}
}
