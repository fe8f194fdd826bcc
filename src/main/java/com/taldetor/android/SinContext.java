/*
 * Holds process-wide app state in one lazily created instance: identity strings read from
 * resources, screen size, an analytics session, a signer and remote configuration. The first call
 * of getContext(Application) with a real application, or of start, fills the identity fields,
 * registers a RemoteConfigListener and fetches a JSON configuration on a background task. That
 * task notifies every registered listener while holding the shared lock. The listener copies this
 * app's market query, keywords, ad-refresh flag and debug flag from the configuration into the
 * instance. Tracking calls do nothing until start has run, and again after stop.
 */
package com.taldetor.android;

import android.app.Application;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.taldetor.android.util.NetUtils;
import com.taldetor.android.util.ResManager;
import com.taldetor.android.util.Signer;
import com.taldetor.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinContext {
    public static final String PREFFERENCE_FILE_PREFIX = "sinPref_";
    public static final int REQUEST_GET_ACCOUTS = 123;
    public static final String TAG = "SinContext - ";
    /**
     * Created by whichever getContext overload runs first and never replaced afterwards.
     */
    private static SinContext context;
    public static String serverUrl = "http://arcadehub.example/android-apps/service.php"; 
    public static String appsUrl = "http://arcadehub.example/";
  
    private String marketQuery = "ArcadeHub";
    private String keyWords = "games";
    private boolean adRefreshForce = false;
	private int versionLatest = 0;
	/**
	 * Stays 10 until start copies in the display metrics.
	 */
	private int screenWidth = 10;
	private int screenHeight = 10;
	private String userAccount = null;
	private String userName = null;  
	
	private JSONObject jsonConfig = null;
	
	private String appType = null;
	private String appId = null; 
	private String appName = null;
	
	/**
	 * Guards the listener list and start's setup block; fetchConfiguration holds it while
	 * notifying, so addListener waits until a notification round ends.
	 */
	private Object lock = new Object();
	private boolean started = false;  
	private SoundMethods soundAdapter = new SoundAdapter();
	private Application application = null; 
		
	private ArrayList<SinContextListener> contextListeners = new ArrayList<SinContextListener>();
		
	/**
	 * Replaced in start by a signer keyed on appType followed by appId.
	 */
	private Signer signer = new Signer("SIGNER_KEY_PLACEHOLDER"); 
	
	private boolean adsFree = false;
	
	/**
	 * Private, so the instance can only be obtained through getContext.
	 */
	private SinContext() {
	}
	
	/**
	 * Creates Sin Context that is used as singleton holder accross all apps
	 * @param application valid for on launch any other call should pass null for this argument
	 */
	@Deprecated
	public static SinContext getContext(Application application){
		
		// Passing null, as SinPreferenceManager does, only creates or returns the instance and
		// configures nothing.
		if (SinContext.context == null) {
			SinContext.context = new SinContext();
		}
		// Only the first non-null application is taken, so the config listener is registered once
		// and the configuration is fetched once.
		if(context.application == null && application != null) {
			context.application  = application;
			context.addListener(new RemoteConfigListener());
			context.appName = application.getString(ResManager.getResStringId(application, "app_name"));
			context.appType = application.getString(ResManager.getResStringId(application, "app_type"));
			context.appId = application.getString(ResManager.getResStringId(application, "app_name_short"));
			
			L.i(TAG, "call fetchConfiguration()" );
			
			context.fetchConfiguration();
		}
		return SinContext.context;
	}
	
	/**
	 * Returns the Sin Context singleton, creating it if needed
	 */
	public static SinContext getContext(){
		
		if (SinContext.context == null) {
			SinContext.context = new SinContext();
		}
		return SinContext.context;
	}
	
	/**
	 * Starts main tracking infrastructure
	 * @param application
	 */
	public void start(Application application){
		L.i(TAG, "start() called app:", application, " started:", context.started);
		
		if(!context.started ){		
			// getContext(application) or an earlier start already registered the listener and
			// fetched the configuration.
			boolean configured = context.application != null;
			synchronized (lock) {
				context.started = true;
				context.application  = application;
				// When configured is true, the listener and fetch already exist; skipping them
				// avoids a duplicate listener and a second request.
				if (!configured) context.addListener(new RemoteConfigListener());
				context.appName = application.getString(ResManager.getResStringId(application, "app_name"));
				context.appType = application.getString(ResManager.getResStringId(application, "app_type"));
				context.appId = application.getString(ResManager.getResStringId(application, "app_name_short"));
				DisplayMetrics metrics = application.getResources().getDisplayMetrics();
	   			// getContext() returns this same instance, so these calls set its own screen
	   			// fields.
	   			getContext().setScreenHeight(metrics.heightPixels);
	   			getContext().setScreenWidth(metrics.widthPixels);
	   			
	   			L.LOGTAG = context.appId;
	   			
	   			String debugLog = application.getString(ResManager.getResStringId(application, "props_debug_log_enabled"));	   			
	   			
	   			// Only the exact string "true" turns debug logging on; any other value, including
	   			// a missing one, turns it off.
	   			L.debugLogEnabled = debugLog != null && debugLog.equals("true");
	   			
	   			signer = new Signer(context.appType + context.appId);
	   			
				GoogleAnalyticsTracker tracker;
				// Get singleton Tracker instance.
				tracker = GoogleAnalyticsTracker.getInstance();
				// Start a new session with your web property code,
				// and the context Context.
				tracker.start(application.getString(ResManager.getResStringId(application, "props_google_analitics")), application);
				// started is already true here, so trackEvent records the start event instead of
				// returning early.
				Utils.sendRemoteMessageAsync(application,"start");
				SinContext.trackEvent("flow", "start", "start");
				L.i(TAG, "start() L.debugLogEnabled:",L.debugLogEnabled, " contextStarted:", context.started);
			}
			// Runs after the lock is released; the background task then takes the same lock to
			// notify listeners.
			if (!configured) context.fetchConfiguration();
		}
	}
	
	public void stop(){
		// The constructor is private, so context and this are the same object; after stop, start
		// may run its setup again, but no second listener is added because application is already
		// set.
		if(context.started){
			// Stop the tracker when it is no longer needed.			
			GoogleAnalyticsTracker.getInstance().stop();
			this.started = false;
		}
	}
	
	public static void trackPageView(String pageView) {		
		// Without a started session the view is dropped; dispatch sends each view at once, and
		// tracker exceptions are printed and swallowed.
		if(context == null || !context.started) {
			return;
		}
		try{
			GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
			tracker.trackPageView(pageView);
			tracker.dispatch();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void trackEvent(String category, String action, String label) {
		// Events without an explicit value are sent with value 1.
		trackEvent(category, action, label, 1);
	}	
		
	public static void trackEvent(String category, String action, String label, int value) {		
		if(context == null || !context.started) {
			return;
		}
		try{
			GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
			tracker.trackEvent(category,  // Category
					           action, // Action
					           label,  // Label
					           value);           // Value
			tracker.dispatch();
		} catch (Exception e){
			e.printStackTrace();
		}			
	}
	
	public void addListener(SinContextListener sinContextListener){
		synchronized(lock){
			contextListeners.add(sinContextListener);
		}
	}
	
	/**
	 * Applies this app's slice of the remote configuration, matched by the app_type and
	 * app_name_short resources. Any parsing exception is printed and the rest of the update is
	 * skipped.
	 */
	static class RemoteConfigListener implements SinContextListener {

		public void onSinConfigurationChange(JSONObject jsonConfigs) {
			try {
				L.d("BaseActivity.onSinConfigurationChange() - config:", jsonConfigs);
				String appType = context.application.getString(ResManager.getResStringId(context.application, "app_type"));
				String appUri = context.application.getString(ResManager.getResStringId(context.application, "app_name_short"));
				
				String marketQuery = jsonConfigs.optString("marketQuery", null);
				if(marketQuery != null ){
					getContext().setMarketQuery(marketQuery);	
				}
				
				JSONArray categories = jsonConfigs.optJSONArray("categories");
				JSONArray appsArr = null;
				
				// Without a categories array nothing is changed; the loop does not break, so if
				// two entries share the app type, the later one's items are used.
				if(categories != null){
					for(int i = 0; i < jsonConfigs.getJSONArray("categories").length(); i++ ){						
						if(categories.getJSONObject(i).getString("category").equals(appType)){
							appsArr = categories.getJSONObject(i).getJSONArray("categoryItems");
						} 
					}
				}else{										
					return;
				}	
				
				if(appsArr != null) {
					for(int i = 0; i < appsArr.length(); i++){
						JSONObject appEntry = appsArr.getJSONObject(i);
						// An entry lacking itemUri makes getString throw, which ends the update at
						// that entry.
						if(appEntry.getString("itemUri").equals(appUri)){
							String fromConfig = appEntry.optString("keyWords",null);
							if(fromConfig != null){
								getContext().setKeyWords(fromConfig);				
							}
							
							// optBoolean yields a primitive defaulting to false, so adRestart is
							// never null and a matched entry always sets the flag, to false when
							// absent.
							Boolean adRestart = appEntry.optBoolean("adRestart",false);
							L.i("SinContext.adRestart:" + adRestart);
							if(adRestart != null ){
								getContext().setAdRefreshForce(adRestart);
							}
							
							// Configuration can switch debug logging on but never back off.
							L.debugLogEnabled = L.debugLogEnabled || appEntry.optBoolean("d",false);
						}
					}
				}

			} catch (Exception e){
				e.printStackTrace();
			}
			
		}		
	}
	
	/**
	 * Builds the settings URL from app type, app id and, when present, configVersion, then stores
	 * the fetched JSON in jsonConfig before notifying listeners on the background thread.
	 */
	private void fetchConfiguration() {
		new AsyncTask<Object,Object,Object>(){

			@Override
			protected Object doInBackground(Object... params) {
				L.i(TAG,"fetchConfiguration");
				
				String configVersion = null;
				// configVersion is appended only when that string resource exists in the app.
				if(ResManager.isResIdExists(application, "string", "configVersion")){
					configVersion = application.getString(ResManager.getResStringId(application, "configVersion"));
					L.d(TAG, "fetchConfiguration() - ", "configVersion:", configVersion);
				}
				
				String appType = application.getString(ResManager.getResStringId(application, "app_type"));
				String appId = application.getString(ResManager.getResStringId(application, "app_name_short"));
				String urlStr = "http://settings-host.example/android/settings.php?appType=" + appType + "&appId=" + appId;
				if(configVersion != null ){
					urlStr +=  "&configVersion=" + configVersion;
				}
				L.i("Activity.loadAds() - fetch settings from url:", urlStr);
				jsonConfig = NetUtils.getToJson(urlStr);
				
				synchronized (lock) {					
					for(SinContextListener listener:contextListeners){
						listener.onSinConfigurationChange(jsonConfig);
					}
				}						
				
				return null;
			}
			
		}.execute();
	}

	/**
	 * Before any configuration arrives, this returns the default market query. Afterwards, the
	 * first category whose name equals the argument supplies its marketQuery, or an empty string
	 * when that key is absent. It returns null when nothing matches, there is no categories array,
	 * or parsing fails; e.g. asking for "puzzle" when only "games" exists gives null.
	 */
	public String getMarketQueryForCategory(String category) {
		if(jsonConfig == null ){
			return this.marketQuery;
		}
		
		try {
			JSONArray categories = jsonConfig.optJSONArray("categories");
			if(categories != null ){
				
				for(int i = 0; i < jsonConfig.getJSONArray("categories").length(); i++ ){
					
					if(categories.getJSONObject(i).getString("category").equals(category)){
						return categories.getJSONObject(i).optString("marketQuery");
					}					
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			L.e("SinContext.getMarketQueryForCategory() - Failed partsing json",e);
		}
	
		return null;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getMarketQuery() {
		return marketQuery;
	}

	public void setMarketQuery(String marketQuery) {
		this.marketQuery = marketQuery;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setVersionLatest(int versionLatest) {
		this.versionLatest = versionLatest;
	}

	public int getVersionLatest() {
		return versionLatest;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public JSONObject getJsonConfig() {
		return jsonConfig;
	}

	public void setJsonConfig(JSONObject jsonConfig) {
		this.jsonConfig = jsonConfig;
	}

	public void setAdRefreshForce(boolean adRestart) {
		this.adRefreshForce = adRestart; 
	}
	
	public Application getApplication() {
		return application;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppName(String appName) {
		this.appName  = appName;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSoundMethods(SoundMethods sAdapter) {
		this.soundAdapter = sAdapter;		
	}

	public SoundMethods getSoundMethods() {
		return this.soundAdapter;		
	}

	public boolean isAdRefreshForce() {
		return this.adRefreshForce;
	}

	public Signer getSigner() {
		return this.signer;
	}

	public void setAdsFree(boolean adsFree) {
		this.adsFree = adsFree;
	}
	
	public boolean isAdsFree() {
		return this.adsFree;
	}
	
}
