/*
 * Draws a background image with blending turned off, so its pixels overwrite what is beneath.
 */
package com.taldetor.android.game.kidgame.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class BgActor extends Image
{

	public BgActor(String name, TextureRegion pRegion) {
		super(name, pRegion);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) 
	{
		batch.disableBlending();
		super.draw(batch, parentAlpha);
		// Turned back on so later actors blend normally.
		batch.enableBlending();
	}

}
