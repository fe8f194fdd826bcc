/*
 * Drives the game's actors, ad picking, ad requests and local tracking under Robolectric and
 * checks the rules they keep. Each test first calls start() or toGame() from GameTestBase, so the
 * activity and the static state the actors load from exist before anything is built. The actor
 * tests parse the shared keyframe XML into an actor made of eleven repeated regions. They then
 * advance it with step, which draws before it acts, because a keyframe's listener only runs for a
 * frame that was drawn. Timing is checked with fixed deltas against a 0.05 s frame rate.
 */
package com.taldetor.android.game.kidgame.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.actor.AnimatedActor.AnimationListener;
import com.taldetor.android.game.kidgame.actor.AnimatedActor.KeyFrame;
import com.taldetor.android.game.kidgame.backend.API;
import com.taldetor.android.game.kidgame.loader.XmlParser;
import com.taldetor.android.game.kidgame.manager.AdManager;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.util.ActorPositioningUtil;
import com.taldetor.android.game.kidgame.util.AnalyticUtils;
import com.taldetor.android.game.kidgame.util.Global;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import standin.StandInServer;

public class GameRulesTest extends GameTestBase {
	/**
	 * Keyframes shared by the animal tests: standing runs 0 to 2 with loop frame 1, acting runs 3
	 * to 8, two acting_sound keyframes span 4–5 and 6–7, and random runs 9 to 10. The frame
	 * element and the keyframe named other are expected to add nothing at index 1.
	 */
	static final String XML = "<animal><keyframe name='standing' start='0' end='2' loop='1'/>"
			+ "<keyframe name='acting' start='3' end='8'/><frame name='acting' start='1' end='1'/>"
			+ "<keyframe name='acting_sound' start='4' end='5' index='1'/><keyframe name='acting_sound' start='6' end='7' index='2'/>"
			+ "<keyframe name='other' start='1' end='1'/><keyframe name='random' start='9' end='10'/></animal>";
	/**
	 * Used only so step can draw an actor before it acts.
	 */
	final SpriteBatch batch = new SpriteBatch();

	/** Eleven frames: animal 1's, repeated. */
	static ArrayList<AtlasRegion> regions() {
		// Takes the animal1 regions from animal 1's pack in the 320/480 set, then cycles through
		// them until the list holds eleven. Every index from 0 to 10 that the XML names then
		// exists. For example, four regions give 0,1,2,3,0,1,2,3,0,1,2.
		List<AtlasRegion> one = new TextureAtlas(Gdx.files.internal("gfx/animal_320_480/1/pack")).findRegions("animal1");
		ArrayList<AtlasRegion> list = new ArrayList<AtlasRegion>();
		while (list.size() < 11)
			list.add(one.get(list.size() % one.size()));
		return list;
	}

	/**
	 * A fresh SAX reader with the game's XmlParser bound to the actor, so parsed keyframes land in
	 * that actor. Any exception from the handler, such as the NumberFormatException checked below,
	 * reaches the caller.
	 */
	static void parse(AnimalAnimatedActor a, String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new XmlParser(a));
		reader.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * One frame of play: drawing first marks the current keyframe as drawn, and 0.06 s is over the
	 * 0.05 s rate the tests set, so the actor moves one frame.
	 */
	void step(AnimatedActor a) {
		a.draw(batch, 1);
		a.act(0.06f);
	}

	@Test
	public void keyframeXmlSetsStandingLoopActingSoundAndRandomFrames() throws Exception {
		start();
		AnimalAnimatedActor a = new AnimalAnimatedActor("animal3", regions());
		parse(a, XML);
		// Standing start, end and loop come from the first keyframe's start, end and loop
		// attributes.
		assertEquals(Arrays.asList(0, 2, 1), Arrays.asList(a.standingKeyFrameStart.mIndex, a.standingKeyFrameEnd.mIndex,
				a.standingKeyFrameLoop.mIndex));
		assertNull(a.mKeyFrames.get(0).mAnimationListener);
		assertEquals(Arrays.asList(3, 8, 9, 10), Arrays.asList(a.actingKeyFrameStart.mIndex, a.actingKeyFrameEnd.mIndex,
				a.randomKeyFrameStart.mIndex, a.randomKeyFrameEnd.mIndex));
		// The acting end frame is registered under the name actingend, not acting.
		assertEquals("actingend", a.mKeyFrames.get(8).mFrameName);
		// Sound keyframes are named from their index attribute with a leading underscore, so index
		// 1 gives _1.
		assertEquals("_1", a.actingSoundKeyFrames.get(0).mFrameName);
		assertEquals(6, a.actingSoundKeyFrames.get(1).mIndex);
		assertEquals("animal2", a.mKeyFrames.get(7).mFrameName);
		// neither the unknown keyframe nor the other element adds frame 1
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 2, 3, 4, 5, 6, 7, 8, 9, 10)), a.mKeyFrames.keySet());
		// A keyframe without a start attribute must make parsing throw NumberFormatException.
		// fail() catches the case where it parses.
		try {
			parse(a, "<animal><keyframe name='random' end='3'/></animal>");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void framesStepOnlyPastTheRateAndKeyframeListenersRunOnceDrawn() {
		start();
		AnimatedActor a = new AnimatedActor(regions());
		a.setAnimationRateInSeconds(0.05f);
		a.gotoAndPlay(0);
		int[] seen = new int[11];
		// Time adds up and resets on each step. 0.03 stays on 0, 0.06 steps to 1, 0.03 stays, 0.08
		// steps to 2, and 0.03 stays. Frame 0 is seen once, frames 1 and 2 four times, and play
		// ends on 2. Keeping the 0.01 remainder would have ended on 3.
		for (float delta : new float[] { 0.03f, 0.03f, 0.03f, 0.05f, 0.03f }) {
			a.act(delta);
			seen[a.mCurFrameIndex]++;
		}
		// over the rate steps and drops the rest; equal to it does not
		assertEquals(Arrays.asList(1, 4, 2), Arrays.asList(seen[0], seen[1] + seen[2], a.mCurFrameIndex));
		// From the last frame, 10, one step wraps to 0.
		a.gotoAndPlay(10);
		a.act(0.06f);
		assertEquals(0, a.mCurFrameIndex);
		a.stop();
		a.act(1f);
		a.play();
		// The pause holds the frame through the first 0.06 s. The second act, at 0.12 s in total,
		// moves on to 1.
		a.pause(0.1f);
		a.act(0.06f);
		assertEquals(0, a.mCurFrameIndex);
		a.act(0.06f);
		assertEquals(1, a.mCurFrameIndex);
		// An array, so the anonymous listener can change the count.
		final int[] calls = { 0 };
		// When keyframe 3 starts, the listener sends play to frame 6, so a step lands on 6 rather
		// than 4.
		AnimationListener jump = new AnimationListener() {
			public void onStart(AnimatedActor pActor, KeyFrame pFrame) {
				calls[0]++;
				pActor.gotoAndPlay(6);
			}

			public void onComplete(AnimatedActor pActor, KeyFrame pFrame) {
			}
		};
		a.addKeyframe(new KeyFrame(3, "jump", jump));
		a.gotoAndPlay(3);
		a.act(0.06f); // not drawn: passed over
		assertEquals(Arrays.asList(4, 0), Arrays.asList(a.mCurFrameIndex, calls[0]));
		a.gotoAndPlay(3);
		step(a); // the jump holds frame 6
		assertEquals(Arrays.asList(6, 1), Arrays.asList(a.mCurFrameIndex, calls[0]));
		a.gotoAndPlay(3);
		a.draw(batch, 1);
		a.gotoAndPlay(5); // moved on after the keyframe was drawn
		// The keyframe at 3 is no longer current when act runs, so the listener does not fire.
		// Frame 6 is just 5 plus one step.
		a.act(0.06f);
		assertEquals(Arrays.asList(6, 1), Arrays.asList(a.mCurFrameIndex, calls[0]));
		a.stop();
		// goTo onto a keyframe with no listener still sets the actor playing after stop().
		a.addKeyframe(new KeyFrame(2, "plays", null));
		a.goTo(2);
		assertTrue(a.mIsPlay);
	}

	@Test
	public void animalLoopsItsStandingAndPlaysRandomOnlyAtRestOnItsTimer() throws Exception {
		start();
		// Every AnimalActor here is built after its name has a scaleMap entry; the zoom test shows
		// the resting width follows that value.
		Global.scaleMap.put("animal3", 230);
		AnimalActor a = new AnimalActor("animal3", regions());
		parse(a, XML);
		a.setAnimationRateInSeconds(0.05f);
		// Three steps walk 0, 1, 2. Drawing the standing end at 2 sends play to loop frame 1, not
		// back to 0.
		a.playStandingAnimation();
		step(a);
		step(a);
		step(a); // the standing end goes to the loop frame
		assertEquals(1, a.mCurFrameIndex);
		// The random timer is set to 5 s. The update at 4.9 s leaves the standing loop alone, and
		// 0.2 s more passes 5 s and starts random at 9.
		a.RANDOM_ANIMATION_SECONDS = 5;
		a.update(4.9f);
		assertEquals(1, a.mCurFrameIndex);
		a.update(0.2f);
		assertEquals(9, a.mCurFrameIndex);
		// Random runs 9, then 10, and its end returns to standing start 0.
		step(a);
		step(a); // the random end goes back to standing
		assertEquals(0, a.mCurFrameIndex);
		// While acting, playRandomAnimation changes nothing: the frame stays at acting start 3.
		a.playActingAnimation();
		a.playRandomAnimation();
		assertEquals(3, a.mCurFrameIndex);
	}

	@Test
	public void aSoundStartedWithinThreeSecondsOfTheLastSoundFrameKeepsPlaying() throws Exception {
		start();
		Global.scaleMap.put("animal2", 220);
		AnimalActor a = new AnimalActor("animal2", regions());
		a.mName = "animal2";
		parse(a, XML);
		a.setAnimationRateInSeconds(0.05f);
		a.playActingAnimation();
		for (int i = 0; i < 4; i++)
			step(a); // frame 4 sounds, then frame 6, the last sound frame
		// Restarting acting while the earlier sounds are recent. Two steps reach frame 4, whose
		// sound starts again.
		a.playActingAnimation();
		step(a);
		step(a); // frame 4 sounds again
		// The actor keeps the last sound it started in its sound field.
		Music second = ReflectionHelpers.getField(a, "sound");
		// 3.2 s of real time passes three seconds from the last sound frame. The sound started
		// inside that window must still be playing.
		Thread.sleep(3200);
		assertTrue(second.isPlaying());
	}

	@Test
	public void positionsShiftFromTheRegionOffsetByBothExtraOffsets() {
		start();
		AtlasRegion bar = Global.loadingtexture.findRegion("loadingBar");
		Label label = new Label("", Kidgame.softCompound, "x");
		// setPosition places a Label and an AnimalActor the same way: at the region's packed
		// offset plus the extra x and y, here offsetX + 3 and offsetY + 5.
		ActorPositioningUtil.setPosition(label, bar, 3, 5);
		Global.scaleMap.put("animal1", 210);
		AnimalActor a = new AnimalActor("animal1", regions());
		ActorPositioningUtil.setPosition(a, bar, 3, 5);
		for (Actor o : new Actor[] { label, a }) {
			assertEquals(bar.offsetX + 3, o.x, 0f);
			assertEquals(bar.offsetY + 5, o.y, 0f);
		}
	}

	@Test
	public void failedAdRequestsAreReportedAndTheQueuedOnesStillRun() throws Exception {
		start();
		// A thread-safe list, because the observer runs on API's request thread while this thread
		// polls.
		final List<String> seen = new CopyOnWriteArrayList<String>();
		API.RequestObserver observer = new API.RequestObserver() {
			public void onSuccess(JSONObject result) throws JSONException {
				seen.add("ads " + result.getJSONArray("values").length());
			}

			public void onError(String response, Exception e) {
				seen.add("error");
			}
		};
		// Started and stopped at once, so its URL refuses connections.
		StandInServer closed = StandInServer.start();
		closed.stop();
		// refused, not JSON, then the ad list
		for (String url : new String[] { closed.url("/appservice/api.php?"), server.url("/images/icon.png?"),
				server.url("/appservice/api.php?") }) {
			// adServerUrl is static and is set before each call. The results must come back in
			// call order: refused, not JSON, then three ads.
			API.adServerUrl = url;
			API.getAllAds(observer);
		}
		// Polls for up to 250 × 20 ms, five seconds, until three results arrive.
		for (int i = 0; i < 250 && seen.size() < 3; i++)
			Thread.sleep(20);
		assertEquals(Arrays.asList("error", "error", "ads 3"), seen);
	}

	@Test
	public void localTrackerResetHandsOnOnlyTheActionsSinceTheLastReset() {
		start();
		AnalyticUtils tracker = AnalyticUtils.getInstance(activity);
		// Tracking is posted to the tracker's own HandlerThread. Idling that looper runs it before
		// each reset.
		Looper looper = ((HandlerThread) ReflectionHelpers.getField(tracker, "mHandlerThread")).getLooper();
		for (String action : new String[] { "menu", "play" }) {
			tracker.trackLocalAction(action);
			shadowOf(looper).idle();
			tracker.resetLocalTracker();
		}
		// Only play, a semicolon, digits and a bar remain. menu, tracked before the first reset,
		// is gone.
		assertTrue(tracker.getLocalTrackerData().matches("play;\\d+\\|"));
	}

	@Test
	public void hitAreasUseFrameOffsetsWithOpenEdgesWidenSmallFramesAndClickOnlyUpOnTheButton() {
		start();
		// the bar's cap is narrower and lower than 25, the bar only lower: the box widens 15 on those sides
		AtlasRegion cap = Global.loadingtexture.findRegion("loadingBarRight"), bar = Global.loadingtexture.findRegion("loadingBar");
		AnimatedActor s = new AnimatedActor(new ArrayList<AtlasRegion>(Arrays.asList(cap)));
		// The cap's expected box: its packed rectangle widened by 15 on every side.
		float x0 = cap.offsetX - 15, x1 = cap.offsetX + cap.packedWidth + 15, y0 = cap.offsetY - 15, y1 = cap.offsetY + cap.packedHeight + 15;
		// Points half a unit inside opposite corners hit. The left edge x0 and the top edge y1
		// miss, so those edges are open.
		assertSame(s, s.hit(x0 + 0.5f, y0 + 0.5f));
		assertSame(s, s.hit(x1 - 0.5f, y1 - 0.5f));
		assertNull(s.hit(x0, y0 + 5));
		assertNull(s.hit(x1 - 1, y1));
		AnimatedActor w = new AnimatedActor(new ArrayList<AtlasRegion>(Arrays.asList(bar)));
		// The bar is widened only vertically: one unit left of its offset misses, and 14 below it
		// hits.
		assertNull(w.hit(bar.offsetX - 1, bar.offsetY + 1));
		assertSame(w, w.hit(bar.offsetX + 1, bar.offsetY - 14));
		// an animal keeps its first frame's box, whatever frame shows
		Global.scaleMap.put("animal1", 210);
		AnimalActor a = new AnimalActor("animal1", regions());
		AtlasRegion f = a.mTextureRegions.get(0);
		a.gotoAndStop(6);
		// The box is region 0's rectangle even on frame 6. Its left and right edges miss, so it is
		// not widened by 15.
		assertNull(a.hit(f.offsetX, f.offsetY + 1));
		assertSame(a, a.hit(f.offsetX + 0.5f, f.offsetY + 0.5f));
		assertSame(a, a.hit(f.offsetX + f.packedWidth - 0.5f, f.offsetY + f.packedHeight - 0.5f));
		assertNull(a.hit(f.offsetX + f.packedWidth, f.offsetY + 1));
		Group g = new Group();
		ButtonActor b = new ButtonActor("b", cap);
		g.addActor(b);
		final int[] clicks = { 0 };
		b.clickListener = new ClickListener() {
			public void click(Actor actor) {
				clicks[0]++;
			}
		};
		// touchDown must be claimed for the group to pass the later touchUp to the button. An up
		// at x −1 is off the button and gives no click; an up inside gives one.
		assertTrue(g.touchDown(1, 1, 0));
		g.touchUp(-1, 1, 0);
		assertEquals(0, clicks[0]);
		g.touchDown(1, 1, 0);
		g.touchUp(cap.packedWidth - 1, cap.packedHeight - 1, 0);
		assertEquals(1, clicks[0]);
	}

	/**
	 * Builds an ad list in org.json's lenient syntax. Ad ids run from 1, each weight becomes
	 * probability, and the fourth ad carries the app's own package name.
	 */
	static JSONObject ads(int... weights) throws Exception {
		StringBuilder json = new StringBuilder("{values:[");
		for (int i = 0; i < weights.length; i++)
			json.append("{ad_id:" + (i + 1) + ",probability:" + weights[i] + ",icon_url:'i',image_url:'m',action_url:'a',"
					+ "title:'t',description:'d',package_name:'" + (i == 3 ? "com.taldetor.android.game.kidgame" : "x.y" + i) + "'},");
		return new JSONObject(json.append("]}").toString());
	}

	@Test
	public void adPickFollowsTheWeightsAndSkipsInstalledAndZeroWeightAds() throws Exception {
		start();
		AdManager ads = AdManager.$();
		// Weights 0, 3, 0 and 5. Ad 4 is dropped as installed, which leaves three ads. Of those,
		// only ad 2 has weight, so it is always picked.
		ads.onSuccess(ads(0, 3, 0, 5)); // ad 4 is this app, installed
		assertEquals(3, ads.getAllAds().size());
		for (int i = 0; i < 50; i++)
			assertEquals(2, ads.getRandomAdId());
		// Weights 1 and 3 give ad 1 a quarter of 4000 picks, about 1000, within 150.
		ads.onSuccess(ads(1, 3));
		int first = 0;
		for (int i = 0; i < 4000; i++)
			if (ads.getRandomAdId() == 1) first++;
		assertEquals(1000, first, 150);
		ads.onSuccess(ads(0, 0));
		// When every weight is zero, the pick returns 0.
		assertEquals(0, ads.getRandomAdId());
	}

	@Test
	public void zoomCentresTheTappedAnimalAtItsMaxSizeAndKeepsItsScale() {
		GameStage g = toGame();
		Group c = g.gameContainer;
		for (int n : new int[] { 0, 3, 9 }) {
			AnimalActor a = (AnimalActor) g.animalsContainer.getActors().get(n);
			float scaleAmount = a.scaleAmount;
			// at rest an animal shows at half its scaleMap width on this (small) set
			assertEquals(Global.scaleMap.get(a.mName) / 2f, a.originW * a.scaleX, 1e-3f);
			// Taps the middle of the animal's own box, converted to stage coordinates by
			// GameTestBase.
			tapAnimal(a);
			assertSame(a, Global.currentPlayingAnimal);
			assertEquals(scaleAmount, a.scaleAmount, 1e-5f);
			frames(850);
			// After 850 ms the container's scale makes the animal's shown width animalMaxSize,
			// while the animal's own scale stays as it was.
			assertEquals(Global.animalMaxSize, a.originW * a.scaleX * c.scaleX, 1e-2f);
			// The animal's centre, mapped through the container's position and scale, lies within
			// half a unit of the stage centre on both axes.
			assertEquals(g.width / 2, c.x + c.scaleX * (a.x + a.originW * a.scaleX / 2), 0.5f);
			assertEquals(g.height / 2, c.y + c.scaleY * (a.y + a.originH * a.scaleY / 2), 0.5f);
			frames(3000);
		}
	}
}
