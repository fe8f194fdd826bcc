/*
 * Resolves resource ids from names at run time by loading the R$<type> class under the context's
 * package name and reading the named field through ReflectionUtils.getStaticFieldAsInteger, where
 * 0 means not found. The methods differ in failure handling: isResIdExists returns false, getResId
 * throws AssertionError, and the string, drawable and array lookups log and return 0.
 */
package com.taldetor.android.util;

import android.content.Context;

import com.taldetor.android.L;

public class ResManager {
	private static final String TAG = "ResManager - ";

	/**
	 * Values for the resType argument of isResIdExists and getResId.
	 */
	public static final String DRAWABLE = "drawable";
	public static final String STRING = "string";

	
	/**
	 * Example: resType "string" and resKey "title" read field title of <package>.R$string.
	 */
	public static boolean isResIdExists(Context c, String resType , String resKey) {
		
		try {
			Class r = Class.forName(c.getPackageName() + ".R$" + resType);
			int resId = ReflectionUtils.getStaticFieldAsInteger(r, resKey);
			return resId != 0;	
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	public static int getResId(Context c, String resType , String resKey) {
		
		try {
			String pack = c.getPackageName();
			Class r = Class.forName(pack + ".R$" + resType);
			int resId = ReflectionUtils.getStaticFieldAsInteger(r, resKey);
			// AssertionError is an Error, so the catch below does not intercept it. A missing R
			// class also ends as AssertionError through that catch.
			if(resId == 0) {
				throw new AssertionError();
			}
			L.d(TAG, pack, ".R.", resType, resKey, "=", resId);
			return resId;
		} catch (Exception e) {
			throw new AssertionError();	
		} 
	}

	/**
	 * Returns 0 when the class or field is missing, as do the drawable and array lookups.
	 */
	public static int getResStringId(Context c, String stringName) {
	    
		Class r;
	    int resId = 0;
	    
	    try {
			r = Class.forName(c.getPackageName() + ".R$string");
			resId = ReflectionUtils.getStaticFieldAsInteger(r, stringName);
			L.d(TAG, "R.string.", stringName, " is ", resId);
		} catch (ClassNotFoundException e) {
	
			e.printStackTrace();
			L.e(TAG, L.LOGTAG, "R.string." + stringName, e);
		}
		
		return resId;
	}
	
	public static int getResDrawableId(Context c, String resName) {
	    
		Class r;
	    int resId = 0;
	    
	    try {
			r = Class.forName(c.getPackageName() + ".R$drawable");
			resId = ReflectionUtils.getStaticFieldAsInteger(r, resName);
			L.d(TAG, "R.drawable.", resName, " is ", resId);
		} catch (ClassNotFoundException e) {
	
			e.printStackTrace();
			L.e(TAG, L.LOGTAG, "R.drawable." + resName, e);
		}
		
		return resId;
	}
	
	public static int getResArrayId(Context c, String resName) {
	    
		Class r;
	    int resId = 0;
	    
	    try {
			r = Class.forName(c.getPackageName() + ".R$array");
			resId = ReflectionUtils.getStaticFieldAsInteger(r, resName);
			L.d(TAG, "R.array.", resName, " is ", resId);
		} catch (ClassNotFoundException e) {
	
			e.printStackTrace();
			L.e(L.LOGTAG, "R.array." + resName, e);
		}
		
		return resId;
	}
	

}
