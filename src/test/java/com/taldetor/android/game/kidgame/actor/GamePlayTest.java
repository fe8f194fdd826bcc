/*
 * Drives the kid game in Robolectric through the GameTestBase helpers and checks what a player
 * sees. It covers the loading bar filling as the ten animals load, the game stage with standing
 * and now and then randomly moving animals, and the zoom and sound when an animal is tapped. It
 * also covers the slide show and both ways out of it, device Back leaving the game and then the
 * app, a house ad icon and its dialog, and the analytics calls. Actors are found by name on the
 * stage or by type, and log output is matched by tag and regex.
 */
package com.taldetor.android.game.kidgame.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.R;
import com.taldetor.android.game.kidgame.backend.API;
import com.taldetor.android.game.kidgame.data.AdData;
import com.taldetor.android.game.kidgame.manager.AdManager;
import com.taldetor.android.game.kidgame.manager.SoundManager;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.screen.GameScreen;
import com.taldetor.android.game.kidgame.screen.LoadingScreen;
import com.taldetor.android.game.kidgame.util.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class GamePlayTest extends GameTestBase {

	/**
	 * Returns the first AnimatedActor on the stage, taken as the logo, or null until one has been
	 * added.
	 */
	static AnimatedActor logo(Stage stage) {
		for (Actor a : stage.getActors())
			if (a instanceof AnimatedActor) return (AnimatedActor) a;
		return null;
	}

	/**
	 * True if any log line under the tag matches the regex as a whole, as String.matches requires.
	 */
	static boolean logged(String tag, String regex) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.matches(regex)) return true;
		return false;
	}

	@Test
	public void loadingStepsTheBarAsAnimalsLoadThenShowsPlayAndLogo() {
		start();
		Stage stage = stage();
		Actor bar = stage.findActor("loadingBar");
		// The loading label is the actor found under the empty name.
		Label text = (Label) stage.findActor("");
		frames(500);
		// Before the first animal loads, the label already reads 7% while the bar is still under
		// 0.07.
		assertEquals("7%", text.text);
		assertTrue(bar.scaleX > 0 && bar.scaleX < 0.07f);
		// Each step adds one animal. At step 3 the label reads 30% and the bar lies between 0.2
		// and 0.3. The soundtrack plays from step 3, and the logo exists from step 5.
		for (int step = 1; step <= 10; step++) {
			frames(1000); // half way through step "step"
			assertEquals(step, Global.animalsTextureList.size());
			assertEquals(step * 10 + "%", text.text);
			assertTrue(bar.scaleX > Math.max(0.07f, (step - 1) / 10f) && bar.scaleX < step / 10f);
			assertEquals(step >= 3, SoundManager.soundTrack != null && SoundManager.soundTrack.isPlaying());
			assertEquals(step >= 5, logo(stage) != null);
			assertNull(stage.findActor("playBtn"));
		}
		// One more step removes the bar and shows playBtn at full scale, with the logo animating.
		frames(1000);
		assertNull(stage.findActor("loadingBar"));
		assertEquals(1f, stage.findActor("playBtn").scaleX, 0f);
		assertTrue(logo(stage).mIsPlay);
		assertTrue(((Label) stage.findActor("")).text.endsWith("All rights reserved"));
	}

	@Test
	public void playShowsAnAdFallbackAndTheGameWithStandingAndRandomAnimals() {
		GameStage g = toGame();
		assertTrue(SoundManager.buttonSound.isPlaying());
		frames(100);
		assertTrue(logged("AdColony", ".*show.*"));
		assertTrue(Kidgame.$().getScreen() instanceof GameScreen);
		assertSame(g, stage());
		assertNotNull(g.findActor("gameBg"));
		assertNotNull(g.findActor("slideshow"));
		List<Actor> animals = g.animalsContainer.getActors();
		assertEquals(10, animals.size());
		boolean[] random = new boolean[10];
		// 240 rounds of frames(50) give each animal time to enter its random range at least once.
		for (int t = 0; t < 240; t++) {
			for (int i = 0; i < 10; i++) {
				AnimalActor a = (AnimalActor) animals.get(i);
				AtlasRegion hint = Global.loadingtexture.findRegion("hint" + (i + 1));
				assertEquals("animal" + (i + 1), a.mName);
				// Each animal stands at the offset of the matching hint region in the loading
				// atlas: animal3 at hint3.
				assertEquals(hint.offsetX, a.x, 0f);
				assertEquals(hint.offsetY, a.y, 0f);
				assertTrue(a.mIsPlay);
				int f = a.mCurFrameIndex;
				boolean standing = f >= a.standingKeyFrameStart.mIndex && f <= a.standingKeyFrameEnd.mIndex;
				boolean inRandom = f >= a.randomKeyFrameStart.mIndex && f <= a.randomKeyFrameEnd.mIndex;
				// at first all stand; now and then each plays its random animation
				assertTrue(standing || (t > 0 && inRandom));
				// Records whether animal i has been seen in its random frames; all ten must have
				// been by the end.
				random[i] |= inRandom;
			}
			frames(50);
		}
		for (boolean r : random)
			assertTrue(r);
	}

	@Test
	public void tappedAnimalIsZoomedOntoActsWithSoundsThenAllGoesBack() {
		GameStage g = toGame();
		Group c = g.gameContainer;
		// Index 9 holds animal10, the last one.
		AnimalActor a = (AnimalActor) g.animalsContainer.getActors().get(9);
		tapAnimal(a);
		assertSame(a, Global.currentPlayingAnimal);
		frames(400);
		for (AnimalActor o : Global.animalList)
			assertEquals(o == a ? 1f : 0.3f, o.color.a, 1e-4f);
		frames(500);
		// By now the container has zoomed in past scale 1 and the animal is in its acting frames.
		assertTrue(c.scaleX > 1);
		assertTrue(a.mCurFrameIndex >= a.actingKeyFrameStart.mIndex && a.mCurFrameIndex <= a.actingKeyFrameEnd.mIndex);
		// the zoom put the animal at the centre: a second tap there is taken without restarting
		tapStage(g.width / 2, g.height / 2);
		assertSame(a, Global.currentPlayingAnimal);
		int restarts = 0, last = a.mCurFrameIndex;
		boolean sound = false;
		// Counts jumps back to the first acting frame, any of which would mean the second tap
		// restarted the act. It also reads the private sound field each step to see whether it
		// played at any point.
		for (int i = 0; i < 180; i++) {
			frames(16);
			restarts += a.mCurFrameIndex != last && a.mCurFrameIndex == a.actingKeyFrameStart.mIndex ? 1 : 0;
			last = a.mCurFrameIndex;
			Music music = ReflectionHelpers.getField(a, "sound");
			sound |= music != null && music.isPlaying();
		}
		// After the act, the container is back at 0,0 with scale 1 and touchable, no animal is
		// current, and all alphas are 1 again, so a new tap is accepted.
		assertEquals(0, restarts);
		assertTrue(sound);
		assertEquals(0f, c.x, 1e-3f);
		assertEquals(0f, c.y, 1e-3f);
		assertEquals(1f, c.scaleX, 1e-4f);
		assertTrue(c.touchable);
		assertNull(Global.currentPlayingAnimal);
		for (AnimalActor o : Global.animalList)
			assertEquals(1f, o.color.a, 1e-4f);
		tapAnimal(a);
		assertSame(a, Global.currentPlayingAnimal);
	}

	@Test
	public void slideShowSwapsMusicAndButtonAndCyclesTheAnimals() {
		GameStage g = toGame();
		tap(g.findActor("slideshow"), 0.5f, 0.5f);
		// Starting the slide show swaps the soundtrack for the slide-show music and the slideshow
		// button for backBtn.
		assertTrue(g.getSlideShowFlag());
		assertTrue(SoundManager.soundSlideShow.isPlaying());
		assertFalse(SoundManager.soundTrack.isPlaying());
		assertNull(g.findActor("slideshow"));
		assertNotNull(g.findActor("backBtn"));
		frames(600);
		AnimalActor first = (AnimalActor) g.slideShowContainer.getActors().get(0);
		// The first slide is scaled to animalMaxSize wide and centred across the stage.
		assertEquals(Global.animalMaxSize, first.originW * first.scaleX, 1e-3f);
		assertEquals(g.width / 2, first.x + Global.animalMaxSize / 2, 1e-3f);
		List<String> order = new ArrayList<String>();
		// Records each change of the last slide in the container, for up to 600 rounds or until 12
		// names are seen, while never more than two slides are present.
		for (int i = 0; i < 600 && order.size() < 12; i++) {
			List<Actor> shown = g.slideShowContainer.getActors();
			assertTrue(shown.size() <= 2);
			String last = ((AnimalActor) shown.get(shown.size() - 1)).mName;
			if (order.isEmpty() || !order.get(order.size() - 1).equals(last))
				order.add(last);
			frames(50);
		}
		List<String> expected = new ArrayList<String>();
		// Twelve names wrap past the tenth animal, so the order ends with animal1 and animal2
		// again.
		for (int i = 0; i < 12; i++)
			expected.add("animal" + (i % 10 + 1));
		assertEquals(expected, order);
	}

	@Test
	public void backButtonOrDeviceBackEndsTheSlideShowAndRebuildsTheScene() {
		GameStage g = toGame();
		// Round 0 leaves through backBtn and round 1 through device Back; the second round also
		// shows the first left the scene reusable.
		for (int way = 0; way < 2; way++) {
			tap(g.findActor("slideshow"), 0.5f, 0.5f);
			frames(2000);
			if (way == 0)
				tap(g.findActor("backBtn"), 0.5f, 0.5f);
			else
				back();
			assertFalse(g.getSlideShowFlag());
			assertTrue(SoundManager.soundTrack.isPlaying());
			assertFalse(SoundManager.soundSlideShow.isPlaying());
			assertNull(g.findActor("backBtn"));
			assertNotNull(g.findActor("slideshow"));
			// gameContainer must be attached again, and GameStage.roInstance must still be g.
			assertSame(g, g.gameContainer.parent == null ? null : GameStage.roInstance);
			assertEquals(10, g.animalsContainer.getActors().size());
			for (Actor o : g.animalsContainer.getActors()) {
				AnimalActor a = (AnimalActor) o;
				// Each rebuilt animal is touchable, animating, and at or before its last standing
				// frame.
				assertTrue(a.touchable && a.mIsPlay && a.mCurFrameIndex <= a.standingKeyFrameEnd.mIndex);
			}
		}
	}

	@Test
	public void deviceBackGoesToLoadingThenEndsTheActivity() {
		toGame();
		// The first Back returns to the loading screen with playBtn and the logo, without killing
		// the process; the second kills it.
		back();
		assertTrue(Kidgame.$().getScreen() instanceof LoadingScreen);
		assertNotNull(stage().findActor("playBtn"));
		assertTrue(logo(stage()).mIsPlay);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void houseAdIconOpensItsDialogWhosPlayAndImageOpenTheAppPage() throws Exception {
		// Points the ad client at the server's ad list before start, so AdManager loads from it.
		API.adServerUrl = server.url("/appservice/api.php?");
		start();
		AdManager ads = AdManager.$();
		// Up to 250 polls of 20 ms for AdManager to report it is initialized.
		for (int i = 0; i < 250 && !ads.isInitialized; i++)
			Thread.sleep(20);
		// the ad of the installed app (this one) is dropped
		assertEquals(2, ads.getAllAds().size());
		// getAllAds is keyed rather than a list: get(3) gives null instead of throwing, while two
		// ads remain.
		assertNull(ads.getAllAds().get(3));
		// Runs loading long enough for playBtn to exist; the loading test reached it after 500
		// plus eleven rounds of 1000, 11500 in all.
		frames(11700);
		tap(stage().findActor("playBtn"), 0.5f, 0.5f);
		GameStage g = GameStage.roInstance;
		ButtonActor icon = null;
		// Polls for a ButtonActor on the game stage, the house ad icon, keeping the last one
		// found.
		for (int i = 0; i < 250 && icon == null; i++) {
			Thread.sleep(20);
			frames(20);
			for (Actor a : g.getActors())
				if (a instanceof ButtonActor) icon = (ButtonActor) a;
		}
		// The icon sits 10 from the left edge, and its top, taken at 0.75 of its height, sits 10
		// below the stage top.
		assertEquals(10f, icon.x, 0f);
		assertEquals(g.height - 10, icon.y + 0.75f * icon.height, 1e-3f);
		String[] stored = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.taldetor.android.game.kidgame/.cache/.adcache").list();
		Arrays.sort(stored);
		// The first cached file name in sorted order has the ad id as its third character:
		// ad4_icon.png gives '4' - '0' = 4, which picks the ad.
		AdData ad = ads.getAllAds().get(stored[0].charAt(2) - '0');
		assertEquals("ad" + ad.id + "_icon.png", stored[0]);
		// the full image comes on its own thread, after the icon
		for (int i = 0; i < 250 && ad.getImage() == null; i++)
			Thread.sleep(20);
		// Play and the image each close the dialog and start a view of the ad's actionUrl; Close
		// only closes it.
		int[] ways = { R.id.btn_play, R.id.img, R.id.btn_close };
		for (int way : ways) {
			// The icon is tapped once per way, since every click closes the dialog.
			tap(icon, 0.5f, 0.5f);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertEquals(ad.title, ((TextView) d.findViewById(R.id.txt_title)).getText().toString());
			assertEquals(ad.description, ((TextView) d.findViewById(R.id.txt_app_desc)).getText().toString());
			assertNotNull(((ImageView) d.findViewById(R.id.img)).getDrawable());
			d.findViewById(way).performClick();
			assertFalse(d.isShowing());
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(way == R.id.btn_close ? null : ad.actionUrl, started == null ? null : started.getDataString());
		}
	}

	@Test
	public void analyticsSessionPageViewsAndStopReachTheTracker() throws Exception {
		String tracker = "GoogleAnalyticsTracker";
		start();
		// start opens the session at once, while page views arrive later and so are awaited.
		assertTrue(logged(tracker, "startNewSession UA-.*, 20"));
		awaitLog(tracker, "trackPageView /MainView");
		frames(11700);
		tap(stage().findActor("playBtn"), 0.5f, 0.5f);
		tap(GameStage.roInstance.findActor("slideshow"), 0.5f, 0.5f);
		awaitLog(tracker, "trackPageView /SlideShow");
		// stopSession must not come before the activity goes through pause, stop and destroy.
		assertFalse(logged(tracker, "stopSession"));
		controller.pause().stop().destroy();
		assertTrue(logged(tracker, "stopSession"));
	}

	/**
	 * Waits up to 250 polls of 20 ms for a matching log line, then fails with the regex as the
	 * message.
	 */
	static void awaitLog(String tag, String regex) throws InterruptedException {
		for (int i = 0; i < 250 && !logged(tag, regex); i++)
			Thread.sleep(20);
		assertTrue(regex, logged(tag, regex));
	}
}
