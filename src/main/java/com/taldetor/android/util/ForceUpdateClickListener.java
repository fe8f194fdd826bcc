/*
 * Handles the OK click of the mandatory-update dialog. It fires an asynchronous referral tracking
 * request, opens either the catalog page or a direct APK download, then resumes the caller through
 * the FlowObserver. The tracking request and the catalog URL share one referrer string tagged
 * campaign=forceUpdate, and the callback receives this listener.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.taldetor.android.FlowObserver;
import com.taldetor.android.L;
import com.taldetor.android.SinContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ForceUpdateClickListener implements DialogInterface.OnClickListener {
	
	private final String appType;
	private final String appShortName;
	private final String marketQuery;
	private final boolean directDownload;
	private final Activity activity;
	private final String version;
	private final FlowObserver observer;
	
	ForceUpdateClickListener(final String appType, final String appShortName, final String marketQuery, 
			final boolean directDownload, final Activity activity, final String version, final FlowObserver observer) {
		
		this.appType = appType;
		this.appShortName = appShortName;
		this.marketQuery = marketQuery;
		this.directDownload = directDownload;
		this.activity = activity;
		this.version = version;
		this.observer = observer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		// Left unencoded because it forms the tracking URL's query string directly; it is encoded
		// only when nested inside the catalog URL.
		String referrerURI = "from=" + appType + "_" + appShortName + "&campaign=forceUpdate&action=1&to=" + marketQuery;
		
		String adturnsUrl = "http://referrals.example/track/referrer.php?" +  referrerURI;
		
		NetUtils.getToJsonAsync(adturnsUrl, new ForceUpdateClickListenerCallback(this));
		
		if (!directDownload) {
		
			String configVersion = "";
			
			if (ResManager.isResIdExists(activity, "string", "configVersion"))
				configVersion = activity.getString(ResManager.getResStringId(activity, "configVersion"));
			
			String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
					appType + "&app_package=" + activity.getPackageName();
			
			// configVersion stays empty when the resource is absent, giving configVersion= with no
			// value.
			url += "&promoQuery=" + marketQuery + "&configVersion=" + configVersion;
			
			try {
				// Encoding keeps the referrer's '=' and '&' inside one parameter.
				url += "&referrer=" + URLEncoder.encode(referrerURI, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			L.d("showMustUpdateDialog() open URL - ", url);
			
			NetUtils.openUrl(activity, url);
		}
		else {
			// Example: marketQuery chess and version 12 open appsUrl followed by
			// android/market/chess/12.apk.
			String url = SinContext.appsUrl + "android/market/" + marketQuery + "/" + version + ".apk";
			L.d("showMustUpdateDialog() open direct URL - ", url);
			NetUtils.openUrl(activity, url);
		}
		
		// Runs on both branches right after the URL is opened, without waiting for the tracking
		// request.
		observer.onContinue(null);
	}
}
