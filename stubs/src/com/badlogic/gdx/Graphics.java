/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the display and frame clock. */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GLCommon;

public interface Graphics {
	/** The display's width in pixels. */
	public int getWidth();

	/** The display's height in pixels. */
	public int getHeight();

	/** Seconds since the previous frame. */
	public float getDeltaTime();

	public GLCommon getGLCommon();
}
