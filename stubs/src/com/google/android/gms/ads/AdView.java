/*
 * Stand-in for the mobile ads SDK's banner view (com.google.android.gms.ads), which no registry here
 * serves. There is no ad network: loadAd loads nothing and the banner stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class AdView {
	private final Context context;
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		this.context = context;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + adUnitId + " " + adSize + ": no ad network");
	}
}
