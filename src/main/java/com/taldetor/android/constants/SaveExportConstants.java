/*
 * Holds the keys, request codes, labels and package and folder filters used when saving and
 * exporting images to other apps and services. Most key strings have the same values as keys in
 * GalleryConstants under different constant names, so changes must be made in both interfaces
 * together. The request codes are chained from 69 and, once resolved, fill 69 to 91 with no gaps
 * and no repeats.
 */
package com.taldetor.android.constants;

public interface SaveExportConstants {
	static final String BODY_KEY = "body";
	static final String FOLDER_NAME_KEY = "subFolderName";
	static final String FB_APP_ID_KEY = "fbAppId";
	static final String FB_APP_NAME_KEY = "fbAppName";
	static final String FLICKR_APP_KEY = "fApiKey";
	static final String FLICKR_APP_SECRET_KEY = "fApiSecret";
	static final String TWITTER_CONSUMER_KEY = "twitterConsumer";
	static final String TWITTER_CONSUMER_SECRET_KEY = "twitterConsumerSecret";
	static final String DROPBOX_CONSUMER_KEY = "dropboxConsumerKey";
	static final String DROPBOX_CONSUMER_SECRET_KEY = "dropboxConsumerSecret";
	static final String USER_FB_ACCESS_TOKEN_KEY = "fbToken";
	static final String SUBJECT_KEY = "subject";
	static final String APP_PACKAGE_KEY = "package";
	static final String APP_TYPE_KEY = "appType";
	static final String APP_UID_KEY = "appUID";
	static final String APP_GALLERY_NAME = "appGalleryName";
	static final String FILE_ABSOLUTE_PAth_KEY = "fileAbsolutePath";
	static final String APP_SHOW_CONTACT_ICON = "showContactIcon";
	static final String APP_SHOW_PICSIN = "showPicsin";
	static final String PICSIN_MINIMUM_REQUIRED_VERSION_KEY = "picsinMinimumRequiredVersion";
	static final String PICSIN_GALLERY_CATEGORY_KEY = "picsInGalleryCategory";
	static final String PICSIN_PACKAGE = "com.picsart.studio";
	static final String PICSIN_PACKAGE_KEY = "picsinPackage";
	static final String ORIENTATION_KEY = "orientation";
	static final String FOURSQUARE_CLIENT_ID = "foursquareClinetId";
	static final String FOURSQUARE_CLIENT_SECRET = "foursquareClinetSecret";
	static final String KEY_FROM = "from";
	
	/**
	 * Resolved values: Flickr upload 69, Facebook wall 70, Picasa 71, Facebook upload 72, Twitter
	 * 73, Dropbox 74, Foursquare 75, Tumblr 76, Blogger 77, WordPress 78. Declaration order
	 * differs from numeric order, because several codes are derived from a later neighbour. Moving
	 * one base therefore shifts codes declared both above and below it.
	 */
	static final int REQUEST_UPLOAD_TO_FLICKR = 69;
	static final int REQUEST_POST_TO_TWITTER = REQUEST_UPLOAD_TO_FLICKR + 4;
	static final int REQUEST_UPLOAD_TO_FACEBOOK = REQUEST_POST_TO_TWITTER - 1;
	static final int REQUEST_POST_TO_FB_WALL = REQUEST_UPLOAD_TO_FACEBOOK - 2;
	static final int REQUEST_UPLOAD_TO_PICASA = REQUEST_POST_TO_FB_WALL + 1;
	static final int REQUEST_POST_TO_FOURSQUARE = REQUEST_UPLOAD_TO_PICASA + 4;
	static final int REQUEST_POST_TO_TUMBLR = REQUEST_POST_TO_FOURSQUARE + 1;
	static final int REQUEST_POST_TO_BLOGGER = REQUEST_POST_TO_TUMBLR + 1;
	static final int REQUEST_POST_TO_WORDPRESS = REQUEST_POST_TO_BLOGGER + 1;
	static final int REQUEST_POST_TO_DROPBOX = REQUEST_POST_TO_FOURSQUARE - 1;
	static final int REQUEST_GET_POST_TYPE = 79;
    static final int REQUEST_LOGIN_FACEBOOK_CONTINUE_POST = 80;
    static final int REQUEST_LOGIN_FACEBOOK_CONTINUE_UPLOAD = 81;
    static final int REQUEST_GET_PICTURE_FROM_FLICKR = 82;
    static final int REQUEST_GET_PICTURE_FROM_FLICKR_SEARCH = 83;
    static final int REQUEST_GET_PICTURE_FROM_PICASA = 84;
    static final int REQUEST_GET_PICTURE_FROM_PICASA_SEARCH = 85;
    /**
     * Resolves to 72 + 14 = 86, directly after the literal 85 above. The five codes that follow
     * take 87 to 91, so the next free number is 92.
     */
    static final int REQUEST_GET_PICTURE_FROM_FACEBOOK = REQUEST_UPLOAD_TO_FACEBOOK + 14;
    static final int REQUEST_SI_FB_LOGIN = REQUEST_UPLOAD_TO_FACEBOOK + 15;
	static final int REQUEST_LOGIN_FACEBOOK_CONTINUE = REQUEST_UPLOAD_TO_FACEBOOK + 16;
	static final int REQUEST_POST_TO_FB_WALL_FROM_CANCEL = REQUEST_UPLOAD_TO_FACEBOOK + 17;
	static final int REQUEST_UPLOAD_TO_FACEBOOK_FROM_CANCEL = REQUEST_UPLOAD_TO_FACEBOOK + 18;
	static final int REQUEST_UPLOAD_TO_PICSIN_GALLERY = REQUEST_UPLOAD_TO_FACEBOOK + 19;
	
	/**
	 * This dialog id of 1 lies far below the 1211 to 1214 dialog ids in GalleryConstants.
	 */
	static final int DIALOG_CHOOSE_FACEBOOK_SHARE_TYPE = 1;

	/**
	 * Each POST_TYPE value is the index of its label in socials, from SMS at 0 through Picasa at
	 * 3. Reordering either the codes or the array breaks that pairing.
	 */
	static final int POST_TYPE_SMS = 0;
	static final int POST_TYPE_TWITTER = 1;
	static final int POST_TYPE_BLOGER = 2;
	static final int POST_TYPE_PICASA = 3;

	
	static final String[] socials = {"SMS", "Twitter", "Blogger", "Picasa"};
	static final String[] imageFormat = {"PNG", "JPEG"};

	

	/**
	 * hideApps repeats the four package names of showingApps in the same order and then appends
	 * four more, so the first four entries of the two arrays line up.
	 */
	static final String[] showingApps = {"com.android.bluetooth", "com.google.android.gm", "com.htc.android.mail", "com.android.mms"};
	static final String[] hideApps = {"com.android.bluetooth", "com.google.android.gm", "com.htc.android.mail", "com.android.mms", "com.facebook.katana", "com.dropbox.android", "com.twitter.android", "com.photo.picsinphoto"};
	
	/**
	 * Path fragments. The literal null would match any path into which a null reference was
	 * concatenated, because Java string concatenation renders null as that text.
	 */
	static final String[] hideDirKeywords = {"sdcard/Android", "cache", "temp", "tmp", "null"};
}
