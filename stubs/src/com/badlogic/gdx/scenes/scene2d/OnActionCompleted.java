/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): told when an action ends. */
package com.badlogic.gdx.scenes.scene2d;

public interface OnActionCompleted {
	public void completed(Action action);
}
