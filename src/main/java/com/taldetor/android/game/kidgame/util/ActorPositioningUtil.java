/*
 * Places actors at the offsetX and offsetY of a texture atlas region, optionally shifted by extra
 * amounts, so the packer's stored offsets act as layout coordinates. There is one overload per
 * actor type, and every overload does the same two assignments.
 */
package com.taldetor.android.game.kidgame.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.taldetor.android.game.kidgame.actor.AnimalActor;
import com.taldetor.android.game.kidgame.actor.AnimatedActor;
import com.taldetor.android.game.kidgame.actor.ButtonActor;

public class ActorPositioningUtil {
	/**
	 * Example: a region with offsets (40, 100) and offsetX 12 puts the actor at x = 52, y = 100.
	 */
	public static void setPosition(Image item, AtlasRegion region, float offsetX) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY;
	}

	public static void setPosition(ButtonActor item, AtlasRegion region, float offsetX) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY;
	}

	public static void setPosition(Label item, AtlasRegion region, float offsetX) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY;
	}

	public static void setPosition(AnimatedActor item, AtlasRegion region, float offsetX) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY;
	}

	public static void setPosition(Image item, AtlasRegion region, float offsetX, float offsetY) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY + offsetY;
	}

	public static void setPosition(ButtonActor item, AtlasRegion region, float offsetX, float offsetY) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY + offsetY;
	}

	public static void setPosition(Label item, AtlasRegion region, float offsetX, float offsetY) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY + offsetY;
	}

	public static void setPosition(AnimalActor item, AtlasRegion region, float offsetX, float offsetY) {
		item.x = region.offsetX + offsetX;
		item.y = region.offsetY + offsetY;
	}

	
	/**
	 * Same as the three-argument form with zero extra offset.
	 */
	public static void setAnimalPosition(AnimalActor item, AtlasRegion region) {

		item.x = region.offsetX;
		item.y = region.offsetY;
	}

}
