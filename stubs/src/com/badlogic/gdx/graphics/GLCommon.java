/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the GL calls the game makes. */
package com.badlogic.gdx.graphics;

public interface GLCommon {
	public void glClear(int mask);
}
