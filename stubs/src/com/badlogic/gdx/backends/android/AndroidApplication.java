/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the Android backend. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GLCommon;

/**
 * Runs an ApplicationListener in this activity. create() and resize() run once onCreate has
 * returned; then, while the activity is resumed, a frame is rendered on the main looper about every
 * 16 ms. pause(), resume() and dispose() follow the activity. Touches go to Gdx.input's processor
 * in screen pixels, origin at the top left.
 */
public class AndroidApplication extends Activity {
	private static final long FRAME_MILLIS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private boolean created, resumed;
	private long lastFrameTime;
	private float deltaTime;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, FRAME_MILLIS);
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			listener.render();
		}
	};

	private final Graphics graphics = new Graphics() {
		@Override
		public int getWidth() {
			return getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getHeight() {
			return getResources().getDisplayMetrics().heightPixels;
		}

		@Override
		public float getDeltaTime() {
			return deltaTime;
		}

		@Override
		public GLCommon getGLCommon() {
			return gl;
		}
	};

	private final GLCommon gl = new GLCommon() {
		@Override
		public void glClear(int mask) {
		}
	};

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		Gdx.files = new Files(getAssets());
		Gdx.graphics = graphics;
		Gdx.audio = new Audio();
		Gdx.input = new Input();
		// The render surface: an empty view over the whole window.
		setContentView(new View(this));
		if (config.useWakelock)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.post(new Runnable() {
			@Override
			public void run() {
				AndroidApplication.this.listener.create();
				AndroidApplication.this.listener.resize(graphics.getWidth(), graphics.getHeight());
				created = true;
				startFrames();
			}
		});
	}

	private void startFrames() {
		handler.removeCallbacks(frame);
		if (created && resumed) {
			lastFrameTime = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (created)
			listener.resume();
		startFrames();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		handler.removeCallbacks(frame);
		if (created)
			listener.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frame);
		if (created)
			listener.dispose();
		created = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputProcessor processor = Gdx.input == null ? null : Gdx.input.getInputProcessor();
		if (processor == null || !created)
			return super.onTouchEvent(event);
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				processor.touchDown((int) event.getX(index), (int) event.getY(index), pointer, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				processor.touchUp((int) event.getX(index), (int) event.getY(index), pointer, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i), 0);
				break;
		}
		return true;
	}
}
