/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): fades an actor out (alpha 0). */
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeOut extends Tween<FadeOut> {
	private final float alpha;
	private float start;

	private FadeOut(float duration) {
		super(duration);
		alpha = 0;
	}

	public static FadeOut $(float duration) {
		return new FadeOut(duration);
	}

	@Override
	protected void begin() {
		start = target.color.a;
	}

	@Override
	protected void apply(float fraction) {
		target.color.a = start + (alpha - start) * fraction;
	}
}
