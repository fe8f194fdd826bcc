/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): moves an actor. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveTo extends Tween<MoveTo> {
	private final float x, y;
	private float startX, startY;

	private MoveTo(float x, float y, float duration) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	@Override
	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	protected void apply(float fraction) {
		target.x = startX + (x - startX) * fraction;
		target.y = startY + (y - startY) * fraction;
	}
}
