/*
 * Reads values declared as meta-data in this application's own manifest entry through
 * PackageManager, offering typed wrappers over one shared lookup.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestData {

	/**
	 * Returns null when the package lookup fails, no meta-data exists, or the key is absent.
	 */
	private static Object readKey(Context ctx, String propName) {
		Object obj = null;
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// metaData is null when the manifest declares no meta-data
			if (bundle != null)
				obj = bundle.get(propName);
		} catch (PackageManager.NameNotFoundException e) {
			obj = null;
		}

		return obj;
	}

	public static String getString(Context ctx, String propName) {
		return (String) readKey(ctx, propName);
	}

	/**
	 * The key must exist with an integer value, because the result is cast and unboxed.
	 */
	public static int getInt(Context ctx, String propName) {
		return (Integer) readKey(ctx, propName);
	}

	public static Boolean getBoolean(Context ctx, String propName) {
		Object obj = readKey(ctx, propName);
		// A missing key reads as false.
		return (Boolean) (obj==null ? false : obj);
	}

	public static Object get(Context ctx, String propName) {
		return readKey(ctx, propName);
	}
}
