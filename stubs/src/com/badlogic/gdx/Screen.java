/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): one screen of a Game. */
package com.badlogic.gdx;

public interface Screen {
	public void render(float delta);

	public void resize(int width, int height);

	public void show();

	public void hide();

	public void pause();

	public void resume();

	public void dispose();
}
