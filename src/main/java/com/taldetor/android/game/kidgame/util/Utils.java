package com.taldetor.android.game.kidgame.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils 
{
	/**
	 * The screen size set to use: {320, 480} or {600, 1024}, short side first. A display whose
	 * short side is 600 pixels or more takes the large set, any other the small one.
	 */
	public static int[] computeSize(Activity pActivity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		if(shortSide >= 600){
			return new int[]{600, 1024};
		}
		return new int[]{320, 480};
	}
	
	/**
	 * The text after the last "/", e.g. "http://host/ads/icon.png" gives "icon.png".
	 */
	public static String getFileName(String pUrl)
	{
		return pUrl.substring(pUrl.lastIndexOf("/") + 1);
	}
}
