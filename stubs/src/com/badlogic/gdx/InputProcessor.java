/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): receiver of touches. */
package com.badlogic.gdx;

/**
 * Touches in screen pixels, origin at the top left.
 */
public interface InputProcessor {
	public boolean touchDown(int screenX, int screenY, int pointer, int button);

	public boolean touchUp(int screenX, int screenY, int pointer, int button);

	public boolean touchDragged(int screenX, int screenY, int pointer, int button);
}
