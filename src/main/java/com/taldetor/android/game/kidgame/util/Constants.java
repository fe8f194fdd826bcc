package com.taldetor.android.game.kidgame.util;

/**
 * Shared constants of the game's loaders. It holds none yet.
 */
public interface Constants 
{
}
