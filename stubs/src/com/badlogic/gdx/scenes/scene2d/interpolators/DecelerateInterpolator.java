/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a pace slowing to the end. */
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

public class DecelerateInterpolator implements Interpolator {
	public static DecelerateInterpolator $() {
		return new DecelerateInterpolator();
	}

	@Override
	public float getInterpolation(float input) {
		return 1 - (1 - input) * (1 - input);
	}
}
