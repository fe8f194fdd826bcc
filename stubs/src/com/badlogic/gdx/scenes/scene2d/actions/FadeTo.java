/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): fades an actor to an alpha. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeTo extends Tween<FadeTo> {
	private final float alpha;
	private float start;

	private FadeTo(float alpha, float duration) {
		super(duration);
		this.alpha = alpha;
	}

	public static FadeTo $(float alpha, float duration) {
		return new FadeTo(alpha, duration);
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
