package com.taldetor.android.api.manager;

import android.app.Activity;

import java.util.Random;

public class RewardsManager {

	private static final Random random = new Random();

	/**
	 * Grants the full screen reward with the given chance in percent: 0 never, 100 always.
	 */
	public static boolean rewardFullScreen(Activity activity, int percentageChance) {
		return random.nextInt(100) < percentageChance;
	}
}
