/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): GL constants. */
package com.badlogic.gdx.graphics;

public interface GL10 extends GLCommon {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
}
