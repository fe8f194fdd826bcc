/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): fades an actor out (alpha 0). */
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeOut {
	public static FadeTo $(float duration) {
		return FadeTo.$(0, duration);
	}
}
