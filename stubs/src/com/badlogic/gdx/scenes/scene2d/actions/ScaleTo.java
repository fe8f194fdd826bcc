/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): scales an actor. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleTo extends Tween<ScaleTo> {
	private final float scaleX, scaleY;
	private float startX, startY;

	private ScaleTo(float scaleX, float scaleY, float duration) {
		super(duration);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		return new ScaleTo(scaleX, scaleY, duration);
	}

	@Override
	protected void begin() {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	@Override
	protected void apply(float fraction) {
		target.scaleX = startX + (scaleX - startX) * fraction;
		target.scaleY = startY + (scaleY - startY) * fraction;
	}
}
