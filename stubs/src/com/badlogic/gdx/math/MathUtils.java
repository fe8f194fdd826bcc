/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): maths helpers. */
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
	private static final Random random = new Random();

	/** A random number from start to end, both included. */
	public static int random(int start, int end) {
		return start + random.nextInt(end - start + 1);
	}
}
