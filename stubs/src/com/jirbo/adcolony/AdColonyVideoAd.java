/*
 * Stand-in for the AdColony SDK's video ad (com.jirbo.adcolony), which no registry here serves.
 * show() logs (tag "AdColony") that a video ad was asked for and shows none.
 */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd {
	public void show() {
		Log.i(AdColony.TAG, "show: video ad asked for, none shown (no ad network)");
	}
}
