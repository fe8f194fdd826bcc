package com.taldetor.android.game.kidgame.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class CustomFonts 
{
	private static Typeface impress;
	
	public static Typeface getImpress(Context pContext)
	{
		if(impress == null){
			impress = Typeface.createFromAsset(pContext.getAssets(), "fonts/impress.ttf");
		}
		return impress;
	}
}
