/*
 * Mirrors one app's private preferences file, named by the shared prefix plus the app_name_short
 * string, into static fields. loadPreferences reads those fields and compares the stored version
 * code with the installed one to set the fresh and update install flags; storePreferences writes
 * the fields back with the current version code. The fields keep their initial values until a
 * load, and changes are kept only after a store.
 */
package com.taldetor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.taldetor.android.util.ResManager;

public class SinPreferenceManager {
	/** Flag notifies user interface that it's installed first time on the device */
	public static boolean freshInstall = false; 
	/** Flag notifies user interface that it's updated on the device */
	public static boolean updateInstall = false;
	/** Flag set once the preferences have been loaded */
	public static boolean isLoaded = false;
	
	/** Current Android package version code */
	public static int versionCode = 0;
	
	/** Application User id. Should be set on successful registration/login */
	public static int appUserId = -1;
	/** Last stored version code for local preferences */
	public static int storedVersionCode = 0;
	
	public static boolean soundOn = true;
	public static boolean hintOn = true;
	public static boolean fan = false;
	public static String accountEmail = "none";
	public static String accountName = "guest";
	
	public static int registeredUsers = 0;
	public static int fanUsers = 0;
	
	/**
	 * Opens the same file that loadPreferences and storePreferences use.
	 */
	public static SharedPreferences getPreference(Context context){
		return context.getSharedPreferences(SinContext.PREFFERENCE_FILE_PREFIX + context.getString(ResManager.getResStringId(context, "app_name_short")), Context.MODE_PRIVATE);
	}
	
	public static void loadPreferences(Context context) {
		Resources resources = context.getResources();
		SharedPreferences sharedPreferences = context.getSharedPreferences(SinContext.PREFFERENCE_FILE_PREFIX + resources.getString(ResManager.getResStringId(context, "app_name_short")), Context.MODE_PRIVATE);

		soundOn = sharedPreferences.getBoolean("soundOn", true);
		hintOn = sharedPreferences.getBoolean("hintOn", true);
		fan = sharedPreferences.getBoolean("fan", false);
		accountEmail = sharedPreferences.getString("accountEmail", "none");
		// A missing value loads as "Guest", while before any load the field holds "guest".
		accountName = sharedPreferences.getString("accountName", "Guest");
		registeredUsers = sharedPreferences.getInt("registeredUsers", 0);
		fanUsers = sharedPreferences.getInt("fanUsers", 0);
		
		storedVersionCode = sharedPreferences.getInt("versionCode", 0);		
		
		PackageManager aPackageManager = context.getPackageManager();
		try {
			PackageInfo aPackageInfo = aPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			// Stored 0 means no store has run: stored 0 gives fresh and no update, stored 5 with
			// installed 6 gives an update, and stored 6 with installed 6 gives neither.
			freshInstall = storedVersionCode == 0;
			
			versionCode = aPackageInfo.versionCode;
			updateInstall = (aPackageInfo.versionCode > storedVersionCode) && !freshInstall;  
			L.i( "VersionCode:" + aPackageInfo.versionCode + " storeVersionCode:" + storedVersionCode + " freshInstall:" + freshInstall + " updateInstall:" + updateInstall);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The context's keywords are reset from the resource on every load, overwriting any set
		// earlier by remote configuration.
		SinContext.getContext(null).setKeyWords(resources.getString(ResManager.getResStringId(context, "adsence_keywords")));
		// Set even when the package lookup failed and the install flags kept their previous
		// values.
		isLoaded = true;
	}
	
	public static void storePreferences(Context context){
		Resources resources = context.getResources();

		SharedPreferences sharedPreferences = context.getSharedPreferences(SinContext.PREFFERENCE_FILE_PREFIX + resources.getString(ResManager.getResStringId(context, "app_name_short")), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		PackageManager aPackageManager = context.getPackageManager();
		try {
			PackageInfo aPackageInfo = aPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Writing the current version code makes the next load report neither a fresh install
			// nor an update.
			editor.putInt("versionCode", aPackageInfo.versionCode);			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		editor.putBoolean("soundOn", soundOn);
		editor.putBoolean("hintOn", hintOn);
		editor.putBoolean("fan", fan);
		editor.putString("accountEmail", accountEmail);
		editor.putString("accountName", accountName);
		editor.putInt("registeredUsers", registeredUsers);
		editor.putInt("fanUsers", fanUsers);

		// commit writes to disk synchronously before returning.
		editor.commit();
	}
}
