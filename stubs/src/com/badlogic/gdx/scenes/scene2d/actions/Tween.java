/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a timed change of an actor. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Interpolator;

/**
 * Changes its target from the values it has at the first act to the end values over the duration,
 * at the interpolator's pace, or evenly without one.
 */
public abstract class Tween<T extends Tween<T>> extends Action {
	private final float duration;
	private float taken;
	private boolean started;
	private Interpolator interpolator;

	protected Tween(float duration) {
		this.duration = duration;
	}

	@SuppressWarnings("unchecked")
	public T setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return (T) this;
	}

	@Override
	protected boolean update(float delta) {
		if (!started) {
			started = true;
			begin();
		}
		taken += delta;
		float fraction = duration <= 0 ? 1 : Math.min(1, taken / duration);
		apply(interpolator == null ? fraction : interpolator.getInterpolation(fraction));
		return fraction >= 1;
	}

	/** Takes the start values from the target. */
	protected abstract void begin();

	/** Sets the target the given fraction of the way from the start to the end values. */
	protected abstract void apply(float fraction);
}
