/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the pace of a tween. */
package com.badlogic.gdx.scenes.scene2d;

public interface Interpolator {
	/** Maps the elapsed fraction (0 to 1) to the fraction of the change made. */
	public float getInterpolation(float input);
}
