/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): actions run together. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its actions on its target at once; it ends when all of them have ended.
 */
public class Parallel extends Action {
	private final Action[] actions;

	private Parallel(Action[] actions) {
		this.actions = actions;
	}

	public static Parallel $(Action... actions) {
		return new Parallel(actions);
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		for (Action action : actions)
			action.setTarget(actor);
	}

	@Override
	protected boolean update(float delta) {
		boolean done = true;
		for (Action action : actions) {
			action.act(delta);
			done &= action.isDone();
		}
		return done;
	}
}
