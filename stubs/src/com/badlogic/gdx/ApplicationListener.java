/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the application's life cycle. */
package com.badlogic.gdx;

public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();
}
