/*
 * Gathers the gallery screens' shared constants: intent and bundle key strings, request, result
 * and dialog codes, social network identifiers, tag names and paging limits. Because they are
 * declared in an interface, every field is implicitly public, static and final, and any class that
 * implements the interface can use them without qualification. Several groups of codes are chained
 * from one base value, so moving a base shifts the whole group. Codes within a group have to stay
 * distinct for any caller that compares them by number.
 */
package com.taldetor.android.constants;

public interface GalleryConstants {

	/**
	 * ITEM_BASE_URL, PRIVACY_URL and TERMS_URL are compile-time concatenations onto this value, so
	 * changing it moves all three. The trailing slash keeps each appended segment a separate path
	 * component.
	 */
	static final String SERVER_URL = "http://gallery.example/";
	static final String ITEM_BASE_URL = SERVER_URL + "data/";
	static final String PRIVACY_URL = SERVER_URL + "privacy/";
	static final String TERMS_URL = SERVER_URL + "terms/";
	static final long MIN_CACHE_SIZE_REQUIRED = 10;
	static final String KEY_USER = "userKey";
	static final String KEY_DIRECT_SEARCH = "directSearch";
	static final String KEY_METHOD = "method";
	static final String KEY_PATH = "path";
	static final String KEY_SEARCH_TEXT = "searchText";
	static final String KEY_BODY = "body";
	static final String KEY_SUBJECT = "subject";
	static final String KEY_LOCATION = "location";
	static final String KEY_SOCIAL_TYPE = "social_type";
	static final String KEY_CONTENT_SAFE = "contentSafe";
	static final String KEY_USER_ID = "userId";
	static final String KEY_USER_INFO = "userInfo";
	static final String KEY_FILE_ABSOLUTE_PAth = "fileAbsolutePath";
	static final String KEY_ORIENTATION = "orientation";
	static final String KEY_UPLOAD_PARAMS = "uploadParams";
	static final String KEY_FOLDER_NAME = "subFolderName";
	static final String KEY_USER_RECENT_TAG = "userRecentTags";
	static final String KEY_MEMBOX_NAME = "memboxName";
	static final String KEY_ITEM_TAGS = "itemTags";
	static final String KEY_ITEM_CATEGORY = "itemCategory";
	static final String KEY_IS_PUBLIC = "isPublic";
	static final String KEY_ALLOW_LOCATION_TAGS = "allowLocationTags";
	static final String KEY_APP_GALLERY_NAME = "appGalleryName";
	static final String KEY_HIDE_ICON = "hideIcon";
	static final String KEY_SHOW_PICSIN = "showPicsin";
	static final String KEY_SHOW_CONTACT_ICON = "showContactIcon";
	static final String KEY_PICSIN_CATEGORY = "picsinCategory";
	static final String KEY_UPLOAD_IMAGE_CAPTION = "uploadedImageCaption";
	static final String KEY_UPLOAD_IMAGE_PATH = "uploadedImagePath";
	static final String KEY_MEMBOX_ID = "memboxId";
	static final String KEY_FROM_VIEWER = "fromViewer";
	static final String KEY_ITEM_CAPTION = "itemCaption";
	static final String KEY_POPULAR_TAGS = "popularTags";
	static final String KEY_FROM_PICSIN = "fromPicsin";
	static final String KEY_UPLOAD_ITEM_CODE = "itemCode";
	static final String KEY_ITEM_ID = "itemId";
	static final String KEY_UPLOAD_SOCIAL_TYPE = "uploadSocialType";
	static final String KEY_CHECKED_FB_USERS = "checkedFbUsers";
	static final String KEY_PICSIN_GALLERY_CATEGORY = "picsInGalleryCategory";

	/**
	 * These five user keys are short lowercase names, one with an underscore. Lookups compare the
	 * string value, not the constant name, so the values must stay exactly as written.
	 */
	static final String KEY_TALDETOR_USER_ID = "id";
	static final String KEY_TALDETOR_USER_NAME = "name";
	static final String KEY_TALDETOR_USER_UNAME = "uname";
	static final String KEY_TALDETOR_USER_AVATAR = "avatar";
	static final String KEY_TALDETOR_USER_PROF_URL = "profile_url";
	
	/**
	 * Many key values in this group, such as fbAppId and twitterConsumerSecret, repeat the values
	 * of differently named keys in SaveExportConstants. Renaming a value here without the matching
	 * one there makes the two interfaces disagree.
	 */
	static final String KEY_TWITTER_CONSUMER_SECRET = "twitterConsumerSecret";
	static final String KEY_DROPBOX_CONSUMER_SECRET = "dropboxConsumerSecret";
	static final String KEY_TWITTER_CONSUMER = "twitterConsumer";
	static final String KEY_DROPBOX_CONSUMER_KEY = "dropboxConsumerKey";
	static final String KEY_FOURSQUARE_CLIENT_SECRET = "foursquareClinetSecret";
	static final String KEY_FOURSQUARE_CLIENT_ID = "foursquareClinetId";
	static final String KEY_FLICKR_APP_KEY = "fApiKey";
	static final String KEY_FLICKR_APP_SECRET = "fApiSecret";
	static final String KEY_FB_APP_ID = "fbAppId";
	static final String KEY_FB_APP_NAME = "fbAppName";
	static final String KEY_FB_TOKEN = "fbToken";
	static final String KEY_APP_PACKAGE = "package";
	static final String KEY_POST_TO_FACEBOOK = "postToFacebook";
	static final String KEY_POST_TO_PICASA = "postToPicasa";
	static final String KEY_POST_TO_FLICKR = "postToFlickr";
	static final String KEY_POST_TO_DROPBOX = "postToDropbox";
	static final String KEY_POST_TO_TWITTER = "postToTwitter";
	static final String KEY_POST_TO_PICSIN = "postToPicsin";
	static final String KEY_TYPE = "type";
	static final String KEY_APP_TYPE = "appType";
	static final String KEY_APP_UID = "appUID";
	static final String KEY_APP_SHORT_NAME = "appName";
	static final String KEY_ALBUM_NAME = "albumName";

	
	/**
	 * Once the chained values below are resolved, this file's activity request codes occupy 1000,
	 * 1002 to 1006, and 4538 to 4543. A new request code should avoid those numbers.
	 */
	static final int REQUSET_CONTENT_SETTINGS = 1000;
	static final int REQUEST_SAFE_CONTENT_INFO = 1002;
	
	static final int DIALOG_NEW_GALLERY_ALBUM = 1211;
	static final int DIALOG_CONFIRM_DELETE = 1212;
	static final int DIALOG_REPORT_ITEM = 1213;
	/**
	 * Resolves to 1212 + 2 = 1214, stepping over 1213, which DIALOG_REPORT_ITEM already uses.
	 */
	static final int DIALOG_CONFIRM_COMMENT_DELETE = DIALOG_CONFIRM_DELETE + 2;
	
	static final int REQUEST_LOGIN = 1003;
	static final int REQUEST_LOGINNAME_EDIT = 1004;
	static final int REQUEST_MY_PROFILE = 1005;
	static final int REQUEST_FRIEND_PROFILE = 1006;
	static final int REQUEST_ADD_ITEM_TO_MEMBOX = 4543;

	static final int REQUEST_LOGIN_TO_PICSIN_GALLERY = 4538;
	static final int REQUEST_OPEN_GALLERY_ITEM = 4539;
	/**
	 * Chained from 4539: this one is 4540, the next is 4541 and REQUEST_OPEN_SHARE_MEMBOX is 4542.
	 * The chain ends just before REQUEST_ADD_ITEM_TO_MEMBOX at 4543.
	 */
	static final int REQUEST_GET_IMAGE_FROM_PICSIN_CAMERA = REQUEST_OPEN_GALLERY_ITEM + 1;
	static final int REQUEST_GET_PICTURE_FROM_PICSIN = REQUEST_GET_IMAGE_FROM_PICSIN_CAMERA + 1;
	static final int REQUEST_OPEN_SHARE_MEMBOX = REQUEST_GET_PICTURE_FROM_PICSIN + 1;

	
	/**
	 * Result codes come from the same base. RESULT_RELOAD_PUBLIC_GALLERY is 4540 and
	 * RESULT_FINISH_ACTIVITY is 4539, equal in value to REQUEST_GET_IMAGE_FROM_PICSIN_CAMERA and
	 * REQUEST_OPEN_GALLERY_ITEM, so a comparison on the number alone cannot tell them apart.
	 */
	static final int RESULT_RELOAD_PUBLIC_GALLERY = REQUEST_OPEN_GALLERY_ITEM + 1;
	static final int RESULT_FINISH_ACTIVITY = REQUEST_OPEN_GALLERY_ITEM;
	
	static final int KEY_PICSIN_NOTIFICATION_ID = 12345;
	
	/**
	 * The string names are declared in the order facebook, gallery, picasa, twitter, flickr,
	 * dropbox, with SOCIAL_TYPE_PICSIN carrying the value gallery. The int SOCIAL_* codes below
	 * run 0 to 5 in a different order, so converting between the two needs an explicit mapping
	 * rather than a shared index.
	 */
	static final String SOCIAL_TYPE_FACEBOOK = "facebook";
	static final String SOCIAL_TYPE_PICSIN = "gallery";
	static final String SOCIAL_TYPE_PICASA = "picasa";
	static final String SOCIAL_TYPE_TWITTER = "twitter";
	static final String SOCIAL_TYPE_FLICKR = "flickr";
	static final String SOCIAL_TYPE_DROPBOX = "dropbox";
	
	static final String VALUE_INCORRECT_USER = "correct";

	static final int SOCIAL_FACEBOOK = 0;
	static final int SOCIAL_PICASA = 1;
	static final int SOCIAL_TWITTER = 2;
	static final int SOCIAL_DROPBOX = 3;
	static final int SOCIAL_FLICKR = 4;
	static final int SOCIAL_PICSIN = 5;
	
	static final String TAG_ALL = "All";
	static final String TAG_BEST = "popular";
	static final String TAG_RECENT = "recent";
	static final String TAG_INTERESTING = "interesting";
	static final String TAG_PHOTO = "photo";
	static final String TAG_DRAWING = "drawing";
	static final String TAG_COLAGE = "collage";
	static final String TAG_CAMERA = "camera";
	
	static final String TAG_KALEIDOSCOPE = "kaleidoscope";
	static final String TAG_GOO = "goo";
	
	/**
	 * TAG_CUSTOM holds four tags in the order photo, drawing, collage, camera. TAG_KALEIDOSCOPE
	 * and TAG_GOO are not part of it.
	 */
	static final String[] TAG_CUSTOM = {TAG_PHOTO, TAG_DRAWING, TAG_COLAGE, TAG_CAMERA};
	/**
	 * The first entry refers to the TAG_INTERESTING constant and the rest are plain literals, so
	 * editing TAG_INTERESTING also changes this array's first entry.
	 */
	static final String[] TAG_POPULAR = {TAG_INTERESTING, "love", "art", "beach", "birthday",
										 "nature", "music", "party", "night",
										 "travel", "people", "photography", "summer",
										 "family", "friends", "baby", "wedding", "blackandwhite",
										 "sport", "retro", "colorful", "abstract", "fashion", "flower"};
	
	/**
	 * The overall limit of 60 is twelve times the per-request limit of 5. PUBLIC_GALLERY,
	 * USER_GALLERY and SEARCH_GALLERY below take 0, 1 and 2.
	 */
	static final int PUBLIC_ITEMS_REQUEST_LIMIT = 5;
	static final int PUBLIC_ITEMS_LIMIT = 60;
	static final int GALLERY_ITEM_TAGS_LIMIT = 6;
	static final int PUBLIC_GALLERY = 0;
	static final int USER_GALLERY = 1;
	static final int SEARCH_GALLERY = 2;
	
	static final int ITEM_ACTION_RATE = 0;
	static final int ITEM_ACTION_COMMENT = 1;
	
	static final int TYPE_ALL = 0;
	static final int TYPE_MEMBOX = 1;
	static final int TYPE_SHAREBOX = 2;
	
	static final int REPORT_TYPE_NUDITY = 1;
	static final int REPORT_TYPE_ILLEGAL_ACTIVITIES = REPORT_TYPE_NUDITY + 1;
	static final int REPORT_TYPE_HATE_AGAINST = REPORT_TYPE_ILLEGAL_ACTIVITIES + 1;
	static final int REPORT_TYPE_COPYRIGHT = REPORT_TYPE_HATE_AGAINST + 1;
	static final int REPORT_TYPE_OTHER = REPORT_TYPE_COPYRIGHT + 1;
}
