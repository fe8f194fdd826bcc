package com.taldetor.android.game.kidgame.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taldetor.android.game.kidgame.actor.AnimalActor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static state shared by the activity, the screens and the actors.
 */
public class Global 
{
	/**
	 * [0] the screen's short side (320 or 600), [1] its long side. Stages are SIZE[1] wide and
	 * SIZE[0] high.
	 */
	public static int[] SIZE = new int[2];
	public static String sizeString;
	public static String embedDir;
	
	/**
	 * Animal name to the width the animal is shown at on the 600 set, e.g. "animal1" to 210.
	 */
	public static HashMap<String, Integer> scaleMap = new HashMap<String, Integer>();
	public static AnimalActor currentPlayingAnimal;
	public static ArrayList<AnimalActor> animalList = new ArrayList<AnimalActor>();
	
	/**
	 * The width an animal is zoomed to and shown at in the slide show, in stage units.
	 */
	public static float animalMaxSize;
	
	public static TextureAtlas uiTexture;
	public static TextureAtlas loadingtexture;
	public static ArrayList<TextureAtlas> animalsTextureList = new ArrayList<TextureAtlas>();
}
