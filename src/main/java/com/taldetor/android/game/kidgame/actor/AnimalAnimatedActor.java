/*
 * Builds an animal's animation keyframes from XML element attributes. Each addKeyframe call reads
 * the name attribute and, for standing, acting, random or acting_sound, fills keyframes with frame
 * indexes from the start, end and loop attributes, then registers them in the inherited map keyed
 * by frame index. That map holds one keyframe per index, so a later entry with the same index as
 * an earlier one replaces it.
 */
package com.taldetor.android.game.kidgame.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taldetor.android.game.kidgame.util.AnimalXmlConstants;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class AnimalAnimatedActor extends AnimatedActor implements AnimalXmlConstants {

	protected KeyFrame actingKeyFrameStart;
	protected KeyFrame actingKeyFrameEnd;

	// STANDING
	protected KeyFrame standingKeyFrameStart;
	protected KeyFrame standingKeyFrameEnd;
	protected KeyFrame standingKeyFrameLoop;

	// RANDOM
	protected KeyFrame randomKeyFrameStart;
	protected KeyFrame randomKeyFrameEnd;

	// SOUND
	protected ArrayList<KeyFrame> actingSoundKeyFrames;

	/**
	 * The name argument is not stored; only the regions are passed on.
	 */
	public AnimalAnimatedActor(String name, ArrayList<TextureAtlas.AtlasRegion> textureRegions) {
		super(textureRegions);
	}

	public void addKeyframe(Attributes attributes) {
		// Both callbacks are empty, so keyframes given this listener make goTo skip play and make
		// act fire an onStart that does nothing.
		AnimationListener listener = new AnimationListener() {

			@Override
			public void onStart(AnimatedActor pActor, KeyFrame pFrame) {
			}

			@Override
			public void onComplete(AnimatedActor pActor, KeyFrame pFrame) {
			}
		};

		String attributeName = attributes.getValue("name");

		// The name attribute must be present; names other than the four handled ones are ignored.
		if (attributeName.equals("standing")) {
			standingKeyFrameStart = new KeyFrame(0, "", null);
			standingKeyFrameLoop = new KeyFrame(0, "", null);
			standingKeyFrameEnd = new KeyFrame(0, "", null);
			// Standing keyframes have no listener, so goTo on their frame calls play; the loop
			// keyframe only gets its index and is never registered.
			addBasicKeyframe(attributes, standingKeyFrameStart,
					standingKeyFrameEnd, standingKeyFrameLoop, "standing");
		}

		else if (attributeName.equals("acting")) {
			actingKeyFrameStart = new KeyFrame(0, "", listener);
			actingKeyFrameEnd = new KeyFrame(0, "", listener);
			addBasicKeyframe(attributes, actingKeyFrameStart, actingKeyFrameEnd,
					null, "acting");

		}

		// Acting Sound Keyframe
		else if (attributeName.equals("acting_sound")) {
			if (actingSoundKeyFrames == null) {
				actingSoundKeyFrames = new ArrayList<AnimatedActor.KeyFrame>(7);
			}

			// Only the start keyframe is kept in actingSoundKeyFrames, though both are registered.
			KeyFrame actingSoundKeyFrameStart = new KeyFrame(
					Integer.parseInt(attributes.getValue("start")), "_"
							+ attributes.getValue("index"), listener);

			KeyFrame actingSoundKeyFrameEnd = new KeyFrame(
					Integer.parseInt(attributes.getValue("end")), "animal"
							+ attributes.getValue("index"), listener);

			actingSoundKeyFrames.add(actingSoundKeyFrameStart);

			addKeyframe(actingSoundKeyFrameStart);
			addKeyframe(actingSoundKeyFrameEnd);

		}

		else if (attributeName.equals("random")) {
			randomKeyFrameStart = new KeyFrame(0, "", listener);
			randomKeyFrameEnd = new KeyFrame(0, "", listener);
			addBasicKeyframe(attributes, randomKeyFrameStart, randomKeyFrameEnd,
					null, "random");
		}

	}

	protected void addBasicKeyframe(Attributes attributes,
			KeyFrame startKeyframe, KeyFrame endKeyframe,
			KeyFrame loopKeyframe, String name) {
		// Indexes must be set before addKeyframe, because the map key is read from mIndex at the
		// time of the put.
		startKeyframe.mIndex = Integer.parseInt(attributes.getValue("start"));
		startKeyframe.mFrameName = name + "start";

		endKeyframe.mIndex = Integer.parseInt(attributes.getValue("end"));
		endKeyframe.mFrameName = name + "end";
		if (loopKeyframe != null)
			loopKeyframe.mIndex = Integer.parseInt(attributes.getValue("loop"));

		addKeyframe(startKeyframe);
		addKeyframe(endKeyframe);
	}
}
