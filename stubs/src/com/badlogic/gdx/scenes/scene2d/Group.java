/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): an actor holding actors. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Children are in the group's space and later ones lie on top. A touch goes to the top-most
 * touchable child it hits; after focus(actor, pointer) that pointer's touchUp and touchDragged go to
 * the actor until focus(null, pointer).
 */
public class Group extends Actor {
	private final ArrayList<Actor> children = new ArrayList<Actor>();
	private final HashMap<Integer, Actor> focus = new HashMap<Integer, Actor>();

	public Group() {
	}

	public Group(String name) {
		super(name);
	}

	/** Does not take the actor out of a group it was already in. */
	public void addActor(Actor actor) {
		children.add(actor);
		actor.parent = this;
	}

	public void removeActor(Actor actor) {
		children.remove(actor);
		if (actor.parent == this)
			actor.parent = null;
	}

	/** The live list of children. */
	public List<Actor> getActors() {
		return children;
	}

	/** The first actor of that name among all descendants, or null. */
	public Actor findActor(String name) {
		for (Actor child : children) {
			if (name.equals(child.name))
				return child;
			if (child instanceof Group) {
				Actor found = ((Group) child).findActor(name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Sends the pointer's later touchUp and touchDragged to the actor (a child of this group); the
	 * groups above route them here. Null clears it.
	 */
	public void focus(Actor actor, int pointer) {
		if (actor == null)
			focus.remove(pointer);
		else
			focus.put(pointer, actor);
		if (parent != null && (actor != null || parent.focus.get(pointer) == this))
			parent.focus(actor == null ? null : this, pointer);
	}

	/** Acts the group's own actions, then each child that is still in it. */
	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : new ArrayList<Actor>(children)) {
			if (children.contains(child))
				child.act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (Actor child : new ArrayList<Actor>(children))
			child.draw(batch, parentAlpha * color.a);
	}

	@Override
	public Actor hit(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.touchable || child.scaleX == 0 || child.scaleY == 0)
				continue;
			Actor hit = child.hit(toChildX(child, x), toChildY(child, y));
			if (hit != null)
				return hit;
		}
		return null;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		ArrayList<Actor> copy = new ArrayList<Actor>(children);
		for (int i = copy.size() - 1; i >= 0; i--) {
			Actor child = copy.get(i);
			if (!child.touchable || child.scaleX == 0 || child.scaleY == 0)
				continue;
			float childX = toChildX(child, x), childY = toChildY(child, y);
			if (child.hit(childX, childY) != null && child.touchDown(childX, childY, pointer))
				return true;
		}
		return false;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		Actor actor = focus.get(pointer);
		if (actor != null)
			actor.touchUp(toChildX(actor, x), toChildY(actor, y), pointer);
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		Actor actor = focus.get(pointer);
		if (actor != null)
			actor.touchDragged(toChildX(actor, x), toChildY(actor, y), pointer);
	}

	/** Undoes the child's position, and its scale about its origin. */
	private static float toChildX(Actor child, float x) {
		return (x - child.x - child.originX) / child.scaleX + child.originX;
	}

	private static float toChildY(Actor child, float y) {
		return (y - child.y - child.originY) / child.scaleY + child.originY;
	}
}
