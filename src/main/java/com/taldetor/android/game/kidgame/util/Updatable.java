package com.taldetor.android.game.kidgame.util;

/**
 * Called by Kidgame once a frame, after the screen has rendered, while registered with
 * Kidgame.addUpdatable.
 */
public interface Updatable 
{
	public void update(float delta);
}
