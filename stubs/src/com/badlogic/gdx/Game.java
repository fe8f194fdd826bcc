/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): an application shown as screens. */
package com.badlogic.gdx;

/**
 * Hands the life cycle on to the current screen.
 */
public abstract class Game implements ApplicationListener {
	private Screen screen;

	/** Hides the current screen, then shows the new one. */
	public void setScreen(Screen screen) {
		if (this.screen != null)
			this.screen.hide();
		this.screen = screen;
		if (screen != null)
			screen.show();
	}

	public Screen getScreen() {
		return screen;
	}

	@Override
	public void render() {
		if (screen != null)
			screen.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null)
			screen.resize(width, height);
	}

	@Override
	public void pause() {
		if (screen != null)
			screen.pause();
	}

	@Override
	public void resume() {
		if (screen != null)
			screen.resume();
	}

	@Override
	public void dispose() {
		if (screen != null)
			screen.hide();
	}
}
