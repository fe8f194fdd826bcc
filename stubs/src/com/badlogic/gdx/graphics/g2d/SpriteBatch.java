/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the renderer; every call does nothing. */
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch {
	public void setColor(float r, float g, float b, float a) {
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
	}

	public void disableBlending() {
	}

	public void enableBlending() {
	}
}
