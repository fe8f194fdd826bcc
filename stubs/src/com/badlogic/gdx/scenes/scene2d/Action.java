/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a change over time. */
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	protected Actor target;
	private OnActionCompleted listener;
	private boolean done;

	public void setTarget(Actor actor) {
		target = actor;
	}

	public Actor getTarget() {
		return target;
	}

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}

	public boolean isDone() {
		return done;
	}

	/** Moves the action on; on the step that ends it, it is done and its listener runs, once. */
	public void act(float delta) {
		if (done)
			return;
		if (update(delta)) {
			done = true;
			if (listener != null)
				listener.completed(this);
		}
	}

	/** Moves the action on by delta seconds; true when it has ended. */
	protected abstract boolean update(float delta);
}
