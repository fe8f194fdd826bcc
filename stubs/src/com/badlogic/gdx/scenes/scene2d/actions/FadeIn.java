/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): fades an actor in (alpha 1). */
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeIn extends Tween<FadeIn> {
	private final float alpha;
	private float start;

	private FadeIn(float duration) {
		super(duration);
		alpha = 1;
	}

	public static FadeIn $(float duration) {
		return new FadeIn(duration);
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
