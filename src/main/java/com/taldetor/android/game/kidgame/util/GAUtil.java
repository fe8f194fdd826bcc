package com.taldetor.android.game.kidgame.util;

import com.taldetor.android.game.kidgame.Kidgame;

/**
 * Page views of the game, sent through AnalyticUtils.
 */
public class GAUtil 
{
	private static final String PAGE_MAIN_VIEW	= "/MainView";
	private static final String PAGE_SLIDE_SHOW	= "/SlideShow";
	
	public static void pvMainView()
	{
		AnalyticUtils.getInstance(Kidgame.$().roActivity).trackPageView(PAGE_MAIN_VIEW);
	}
	
	public static void pvSlideShow()
	{
		AnalyticUtils.getInstance(Kidgame.$().roActivity).trackPageView(PAGE_SLIDE_SHOW);
	}
}
