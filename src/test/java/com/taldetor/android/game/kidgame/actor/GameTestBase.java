package com.taldetor.android.game.kidgame.actor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.taldetor.android.game.kidgame.activity.MainActivity;
import com.taldetor.android.game.kidgame.backend.API;
import com.taldetor.android.game.kidgame.manager.AdManager;
import com.taldetor.android.game.kidgame.manager.SoundManager;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.util.Global;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Starts MainActivity (landscape: the 320/480 set) with the game's static state reset; drives frames and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class GameTestBase {
	/** One for the JVM, like API's request thread, which may still serve an earlier test's request. */
	static StandInServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void resetStatics() {
		if (server == null)
			server = StandInServer.start();
		// No ads unless a test asks for them: the stand-in answers this path with no ad list.
		API.adServerUrl = server.url("/none/api.php?");
		Global.animalsTextureList.clear();
		Global.animalList.clear();
		Global.loadingtexture = Global.uiTexture = null;
		Global.currentPlayingAnimal = null;
		SoundManager.soundTrack = SoundManager.soundSlideShow = SoundManager.buttonSound = null;
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
	}

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Starts, lets the loading finish and taps play. */
	GameStage toGame() {
		start();
		frames(11700);
		tap(stage().findActor("playBtn"), 0.5f, 0.5f);
		return GameStage.roInstance;
	}

	static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** Taps the point at that fraction of the actor's width and height. */
	void tap(Actor a, float fx, float fy) {
		float[] p = toStage(a, a.width * fx, a.height * fy);
		tapStage(p[0], p[1]);
	}

	/** A point in the actor's own space, in stage coordinates. */
	static float[] toStage(Actor a, float x, float y) {
		for (; a != null; a = a.parent) {
			x = a.x + a.originX + (x - a.originX) * a.scaleX;
			y = a.y + a.originY + (y - a.originY) * a.scaleY;
		}
		return new float[] { x, y };
	}

	void tapAnimal(AnimalActor a) {
		float[] p = toStage(a, a.offsetX + a.width / 2, a.offsetY + a.height / 2);
		tapStage(p[0], p[1]);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(20);
	}

	void tapStage(float x, float y) {
		float px = x * Gdx.graphics.getWidth() / stage().width;
		float py = Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage().height;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
		frames(20);
	}
}
