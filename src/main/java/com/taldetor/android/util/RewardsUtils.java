package com.taldetor.android.util;

import android.app.Activity;

import com.taldetor.android.L;
import com.taldetor.android.api.manager.RewardsManager;
import com.taldetor.android.game.kidgame.util.AnalyticUtils;

public class RewardsUtils {

	private static String LOG_TAG = RewardsUtils.class.getSimpleName() + " - ";

	/**
	 * The dialog and the tracking event only happen when the rewards manager grants the full
	 * screen, using percentageChance as the chance.
	 */
	public static void runRewardFullScreenForAction(String componentName, Activity context, int percentageChance, int congratMsgResId, int fsContentMsgRes) {
		if (RewardsManager.rewardFullScreen(context, percentageChance)) {
			L.d(LOG_TAG, "Myus anqam FS kvaeles!");

			// display a dialog to inform user that he just won a full screen ad
			DialogUtils.opeInfoDialog("", context.getString(congratMsgResId), "", context.getString(fsContentMsgRes), context,
					0);

			// track this event
			AnalyticUtils.getInstance(context).trackEvent("rewards", "full_screen_rewarded_" + componentName, componentName, 1);
		}
	}
}
