/*
 * Wraps an AdMob banner and interstitial that share one ad unit id and one prebuilt request.
 * displayInterstitial starts loading both on the UI thread. The interstitial shows itself as soon
 * as it loads, and a failed load shows an AdColony video ad instead.
 */
package com.taldetor.android.game.kidgame.manager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.taldetor.android.L;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.activity.MainActivity;

public class AdMobManager {
	private static final String AD_MOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private AdView adView; 
	
	public AdMobManager(MainActivity roActivity) {

		interstitial = new InterstitialAd(roActivity);
		interstitial.setAdUnitId(AD_MOB_AD_UNIT_ID);
		adRequest = new AdRequest.Builder().build();
		adView = new AdView(roActivity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_MOB_AD_UNIT_ID);
		
		interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	// The ad is shown the moment loading finishes, so each displayInterstitial call
		    	// leads straight to a visible ad.
		    	interstitial.show();
		    }
			
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		    	// fall back to an AdColony video ad
		    	AdColonyVideoAd ad = new AdColonyVideoAd();
		    	ad.show();
		    	
		    	L.d("Ads","FAILED TO LOAD=====");
		    } });
	}
	
	public void displayInterstitial(){
		// Ad views must be used on the UI thread, and the same AdRequest is reused for every load.
		Kidgame.$().runOnUiThread( new Runnable() { public void run() {
			adView.loadAd(adRequest);
		    interstitial.loadAd(adRequest);
		 } });

	}
}
