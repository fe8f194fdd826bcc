/*
 * String constants for an XML format: two element names and eight attribute names, which the
 * constant names group under keyframe, giving the code one shared place for these spellings.
 */
package com.taldetor.android.game.kidgame.util;

public interface AnimalXmlConstants {

	public static final String TAG_ANIMAL = "animal";
	public static final String TAG_KEYFRAME = "keyframe";

	public static final String TAG_KEYFRAME_ATTRIBUTE_NAME = "name";
	public static final String TAG_KEYFRAME_ATTRIBUTE_INDEX = "index" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_DELAY = "delay" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_STAND = "standing" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_START = "start" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_END = "end" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_ACTING = "acting" ;
	public static final String TAG_KEYFRAME_ATTRIBUTE_LOOP = "loop";

}
