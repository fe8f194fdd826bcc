/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a thing on the stage. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Position, size, origin and scale are in the parent's space; hit and touch points come in the
 * actor's own space.
 */
public abstract class Actor {
	public String name;
	public float x, y, width, height, originX, originY;
	public float scaleX = 1, scaleY = 1, rotation;
	public final Color color = new Color(1, 1, 1, 1);
	public boolean touchable = true;
	public Group parent;

	private final ArrayList<Action> actions = new ArrayList<Action>();

	public Actor() {
	}

	public Actor(String name) {
		this.name = name;
	}

	/**
	 * Runs the actions this actor had when the act began. A listener may add or clear actions; an
	 * action cleared meanwhile does not run, one added runs from the next act.
	 */
	public void act(float delta) {
		for (Action action : new ArrayList<Action>(actions)) {
			if (!actions.contains(action))
				continue;
			action.act(delta);
			if (action.isDone())
				actions.remove(action);
		}
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Takes the actor out of its parent. */
	public void remove() {
		if (parent != null)
			parent.removeActor(this);
	}

	public abstract void draw(SpriteBatch batch, float parentAlpha);

	/** This actor (or a child) when the point, in own space, lies on it, else null. */
	public abstract Actor hit(float x, float y);

	/** True when the actor takes the touch. */
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchUp(float x, float y, int pointer) {
	}

	public void touchDragged(float x, float y, int pointer) {
	}
}
