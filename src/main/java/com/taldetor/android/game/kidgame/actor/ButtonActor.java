package com.taldetor.android.game.kidgame.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

/**
 * Button that shows its pressed region while a touch is down on it. A touch that goes down and
 * comes up on it calls clickListener.click(this).
 */
public class ButtonActor extends Actor 
{
	public ClickListener clickListener;
	
	private final TextureRegion unpressedRegion;
	private final TextureRegion pressedRegion;
	
	private boolean pressed = false;
	
	public ButtonActor(String name, TextureAtlas.AtlasRegion unpressedRegion, TextureAtlas.AtlasRegion pressedRegion) 
	{
		super(name);
		width = unpressedRegion.getRegionWidth();
		height = unpressedRegion.getRegionHeight();
		this.unpressedRegion = unpressedRegion;
		this.pressedRegion = pressedRegion;
	}
	
	/**
	 * A button with one region for both states.
	 */
	public ButtonActor(String name, TextureRegion region) 
	{
		super(name);
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		this.unpressedRegion = region;
		this.pressedRegion = region;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) 
	{
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(pressed ? pressedRegion : unpressedRegion, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		if(hit(x, y) == null) return false;
		// The focus sends this pointer's touchUp here, also when it comes up outside the button.
		pressed = true;
		parent.focus(this, pointer);
		return true;
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) 
	{
		if(!pressed) return;
		parent.focus(null, pointer);
		pressed = false;
		if(hit(x, y) != null && clickListener != null){
			clickListener.click(this);
		}
	}
	
	@Override
	public Actor hit(float x, float y) 
	{
		return x >= 0 && y >= 0 && x < width && y < height ? this : null;
	}
}
