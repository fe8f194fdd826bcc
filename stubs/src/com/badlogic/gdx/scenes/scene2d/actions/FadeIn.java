/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): fades an actor in (alpha 1). */
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeIn {
	public static FadeTo $(float duration) {
		return FadeTo.$(1, duration);
	}
}
