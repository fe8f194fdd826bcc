/*
 * Android host activity for the libGDX game. onCreate registers the crash handler, builds Kidgame,
 * starts it with a configuration, then computes the screen size into Global and picks the asset
 * folder and animal size for that bucket. It then creates the ad manager, configures AdColony with
 * the app version and starts analytics through init(). Back on the game screen either leaves the
 * slideshow or returns to the loading screen. Home, and Back elsewhere, call onDestroy, which
 * stops analytics and kills the process. AdColony is resumed and paused along with the activity.
 */
package com.taldetor.android.game.kidgame.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galvonor.rat.ExceptionHandler;
import com.jirbo.adcolony.AdColony;
import com.taldetor.android.L;
import com.taldetor.android.activity.ExceptionReportActivity;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.manager.AdMobManager;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.screen.GameScreen;
import com.taldetor.android.game.kidgame.util.AnalyticUtils;
import com.taldetor.android.game.kidgame.util.GAUtil;
import com.taldetor.android.game.kidgame.util.Global;
import com.taldetor.android.game.kidgame.util.Utils;

public class MainActivity extends AndroidApplication 
{
	//////////////////////////////////////////////////////
	/////////////////// Public	Fields ///////////////////
	//////////////////////////////////////////////////////
	public AdMobManager	adMob = null;		
	
	//////////////////////////////////////////////////////
	/////////////////// Private	Fields ///////////////////
	//////////////////////////////////////////////////////	
	private Kidgame game;	
	
	//////////////////////////////////////////////////////
	////////////////// Public Methods ////////////////////
	//////////////////////////////////////////////////////	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Route uncaught exceptions to the exception report screen
		ExceptionHandler.register(this, ExceptionReportActivity.class);
		// Turns off the shared logger's debug output for this app.
		L.debugLogEnabled = false;
		
		game = new Kidgame(this);		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useWakelock = true;
		// With GL20 off the game runs on the GL10 path, matching the GLCommon clear in
		// Kidgame.render.
		cfg.useGL20 = false;		
		
		// initialize is called before Global.SIZE is filled in by the lines below.
		initialize(game, cfg);
		
		// The first two entries of the computed size are copied into Global.SIZE; Kidgame.create
		// and AnimalActor read SIZE[0].
		int [] size = Utils.computeSize(this);
		Global.SIZE[0] = size[0];
		Global.SIZE[1] = size[1];
		
		// Only widths 320 and 600 set the size string, asset folder and animalMaxSize; any other
		// width leaves them unchanged. animalMaxSize is the target width AnimalActor zooms a
		// touched animal to.
		if(Global.SIZE[0] == 320){
			Global.sizeString = "low";
			Global.embedDir = "gfx/res_320_480/";
			Global.animalMaxSize = 240;
		}else if(Global.SIZE[0] == 600){
			Global.sizeString = "medium";
			Global.embedDir = "gfx/res_480_800/";
			Global.animalMaxSize = 450;
		}
		
		adMob = new AdMobManager(this);
		
		// Stays empty if the package lookup fails, so the configure string becomes
		// "version:,store:google".
		String appVersion = "";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		AdColony.configure( this, "version:"+ appVersion +",store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		
		init();
		

	}
	
	@Override
	public boolean onKeyDown (int pKeyCode, KeyEvent pEvent)
	{
		switch(pKeyCode){
			case KeyEvent.KEYCODE_HOME:
				// Home is consumed here and ends the app through onDestroy.
				onDestroy();
				return true;
			case KeyEvent.KEYCODE_BACK:				
				// Inside the game screen an open slideshow is stepped back first; only without one
				// does Back return to the loading screen.
				if(Kidgame.$().getScreen() instanceof GameScreen){					
					if(GameStage.roInstance.getSlideShowFlag()){
						GameStage.roInstance.backSlideShow();	
					}else{
						Kidgame.$().showScreen(Kidgame.SCREEN_LOADING);
					}					
					// Back is consumed in the game screen, so the system does not close the
					// activity.
					return true;
				}
				// Back outside the game screen closes the app
				onDestroy();
				return true;
		}
		
		// Every other key keeps the default handling.
		return super.onKeyDown(pKeyCode, pEvent);
	}
	 
	public void init() {	
		AnalyticUtils.setEnabled(true);
		AnalyticUtils.getInstance(this).startGoogleAnalytics(20);
		GAUtil.pvMainView();	
	}
	
	@Override
	public void onStart() {
		super.onStart();				
	}
	
	@Override
	public void onResume() {
        super.onResume();		
        // Paired with AdColony.pause in onPause.
        AdColony.resume( this );
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AdColony.pause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Kill the current process
		AnalyticUtils.getInstance(this).stopGoogleAnalytics();
		// Analytics is stopped first because nothing runs after the process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
