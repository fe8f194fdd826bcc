/*
 * Checks that values set on SinPreferenceManager's static fields survive storePreferences then
 * loadPreferences. Also checks how loadPreferences tells a first run (freshInstall), a rerun of
 * the same version, and a run after the version code changed (updateInstall).
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinPreferenceManagerTest {
	@Test
	public void storesLoadsAndTellsFreshFromUpdateInstall() {
		Application app = RuntimeEnvironment.getApplication();
		SinPreferenceManager.loadPreferences(app);
		assertTrue(SinPreferenceManager.freshInstall);
		assertFalse(SinPreferenceManager.updateInstall);
		// The first load also gives SinContext the keywords kids,animals,games.
		assertEquals("kids,animals,games", SinContext.getContext().getKeyWords());

		SinPreferenceManager.soundOn = false;
		SinPreferenceManager.fanUsers = 41;
		SinPreferenceManager.accountName = "Ann";
		SinPreferenceManager.storePreferences(app);
		// Overwritten after storing, so only the next load can bring back false and 41.
		SinPreferenceManager.soundOn = true;
		SinPreferenceManager.fanUsers = 0;
		SinPreferenceManager.loadPreferences(app);
		assertFalse(SinPreferenceManager.soundOn);
		assertEquals(41, SinPreferenceManager.fanUsers);
		assertEquals("Ann", SinPreferenceManager.accountName);
		assertFalse(SinPreferenceManager.freshInstall);
		assertFalse(SinPreferenceManager.updateInstall);

		// Raising the installed versionCode to 2 makes the next load count as an update, not a
		// fresh install.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SinPreferenceManager.loadPreferences(app);
		assertFalse(SinPreferenceManager.freshInstall);
		assertTrue(SinPreferenceManager.updateInstall);
	}
}
