package com.galvonor.rat.util;

public class Constants {	
	/**
	 * Each value here equals its constant's name; renaming the constant leaves the string
	 * unchanged.
	 */
	public static final String SECURITY_TOKEN = "SECURITY_TOKEN";	
	public static final String ANDROID_VERSION = "ANDROID_VERSION";
	public static final String APPLICATION_VERSION = "APPLICATION_VERSION";
	public static final String APPLICATION_STACKTRACE = "APPLICATION_STACKTRACE";
	public static final String APPLICATION_PACKAGE = "APPLICATION_PACKAGE";
	public static final String PHONE_MODEL = "PHONE_MODEL";
	public static final String ADDITIONAL_DATA = "ADDITIONAL_DATA";
	
	/**
	 * Compile-time constant inlined into callers, so a change needs them recompiled; separate from
	 * com.galvonor.rat.Constants.SERVER_URL.
	 */
	public static final String SERVER_URL = "http://crashreports.example/exception_handler/exception.php";
	
	public static final String BIRD_HIGH_XML_PATH = "birds/high/birds_xml";
	public static final String BIRD_LOW_XML_PATH = "birds/low/birds_xml";
	
	/**
	 * Fishes have only a high path, unlike birds.
	 */
	public static final String FISH_XML_PATH = "fishes/high/fishes_xml";

	public static final String BIRDLAND_PACKAGE = "com.taldetor.android.game.birdland";
	public static final String BIRDLAND_NEW_PACKAGE = "com.taldetor.android.game.birdlandnew";
	public static final String FISH_ADVENTURE_PACKAGE = "com.taldetor.android.game.fishadventure";
}
