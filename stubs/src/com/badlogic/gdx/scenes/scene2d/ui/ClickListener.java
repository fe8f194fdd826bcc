/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): told of a click. */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ClickListener {
	public void click(Actor actor);
}
