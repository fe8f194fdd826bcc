/*
 * Keeps a process-wide list of house ads. The first call to $() builds the single instance, whose
 * constructor requests all ads through API. onSuccess parses the reply, keeps only ads whose
 * package is not installed, and marks the manager initialized. Callers then pick an ad by weight
 * with getRandomAdId and fetch its icon and full image with getAdIconsAndImages, which hands them
 * to GameStage.
 */
package com.taldetor.android.game.kidgame.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.taldetor.android.L;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.backend.API;
import com.taldetor.android.game.kidgame.data.AdData;
import com.taldetor.android.game.kidgame.loader.data.DataLoader;
import com.taldetor.android.game.kidgame.scene.GameStage;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager implements API.RequestObserver{
	private static AdManager instance = null;

	public  boolean isInitialized = false;
	public  boolean isDisabled    = false;
	
	private AdsLoadCompleteListener adsLoadCompleteListener;
	/**
	 * Keyed by ad id, this stays null until a successful reply is parsed.
	 */
	private SparseArray<AdData> allAds = null;

	private AdManager() {
		if(isDisabled) isInitialized = false;
		else if(allAds == null)
			API.getAllAds(this);
	}

	/**
	 * This is a lazy singleton with no locking.
	 */
	public static AdManager $(){
		if(instance == null) instance = new AdManager();
		return instance;
	}
	
	private void init(){
		isInitialized = true;
		if(adsLoadCompleteListener != null)
			adsLoadCompleteListener.onComplete();
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException {
		init(response);
	}

	/**
	 * A failed request stores nothing, so isInitialized stays false and getAllAds keeps returning
	 * null.
	 */
	@Override
	public void onError(String response, Exception e) {}
	
	private void init(JSONObject adDataJson) {
		try{
			JSONArray adsJsonArray = adDataJson.getJSONArray("values");
			// Ads that share an id overwrite each other in the put below, and the later one wins.
			allAds = new SparseArray<AdData>(adsJsonArray.length());
			for (int i = 0; i < adsJsonArray.length(); i++) {
				PackageInfo installedPackage = null;
				AdData curData = new AdData(adsJsonArray.getJSONObject(i));
				try {
					// Throws NameNotFoundException for packages that are not installed, which
					// leaves installedPackage null.
					installedPackage = Kidgame.$().roActivity.getApplication().getPackageManager().getPackageInfo(curData.packageName, 0 );
				}catch (PackageManager.NameNotFoundException e) { }
				// only ads for apps that are not installed yet are kept
				if(installedPackage == null)
					allAds.put(curData.id, curData);
			}
			init();
		}catch (Exception e) { e.printStackTrace(); Kidgame.$().roActivity.runOnUiThread(new Runnable() { public void run() {	}	});}
	}
	
	/**
	 * This is a weighted random pick. With probabilities 2, 3 and 5 the total is 10 and r falls in
	 * 1..10; for r = 4 the loop adds 2, then 3 to reach 5, stops with i = 2, and returns the key
	 * at index 1. Each ad is therefore chosen with chance probability/total. With no ads, a null
	 * map or a zero total, nextInt or the lookup throws and 0 is returned.
	 */
	public int getRandomAdId(){
		Random rand = new Random();
		int adId = 0;
		int r = 0, totalProbability = 0;
		try {
			for(int i = 0; i < allAds.size(); i++){
				int key = allAds.keyAt(i);
				AdData ad = allAds.get(key);
				totalProbability+=ad.probability;
			}
			// weighted pick: walk the ads until the summed probability reaches r
			r = rand.nextInt(totalProbability) + 1;
			int sum = 0;
			int i = 0;
			while(sum < r){
				sum += allAds.get(allAds.keyAt(i)).probability;
				i++;
			}
			adId = allAds.keyAt(i-1);
		} catch (Exception e) { e.printStackTrace(); }
		L.d("-----------------adId " + adId);
		return adId;
	}
	
	
	public SparseArray<AdData> getAllAds(){
		return allAds;
	}
	
	/**
	 * An AsyncTask must be created and executed on the UI thread, which is why the task is posted
	 * there.
	 */
	public void getAdIconsAndImages(final AdData adData){
		Kidgame.$().runOnUiThread( new Runnable() { public void run() {
			new AdImageAsyncDownloader().execute(adData);
			
		}});
	}
	
	/**
	 * The icon downloads in doInBackground and is attached on the game thread only if it decoded.
	 * A failed icon means the full image is never fetched.
	 */
	class AdImageAsyncDownloader extends AsyncTask<AdData, Integer, Bitmap> {
		AdData adData;
		@Override
		protected Bitmap doInBackground(AdData... params) {
			// The ad is kept in a field so onPostExecute, which receives only the bitmap, knows
			// which ad the bitmap belongs to.
			adData = params[0];
			return DataLoader.loadImage(adData.iconUrl);
		}

	    @Override
	    protected void onPostExecute(final Bitmap result) {
	    	if(result != null){
	    		Kidgame.$().runOnGameThread( new Runnable() { public void run() {
	    			adData.setIcon(result);
	    			GameStage.roInstance.addAdIcon(adData);
	    			
	    			// The full image downloads on its own thread, after the icon is shown.
	    			new Thread(new Runnable() { public void run() {
	    				adData.setImage(DataLoader.loadImage(adData.imageUrl));
	    			} }).start();
	    		} });
	    	}
	    }	
	}
	
	public interface AdsLoadCompleteListener {
		public void onComplete();
	}
}
