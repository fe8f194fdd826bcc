/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the scene and its input. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

/**
 * A root group of the given width and height, stretched over the whole screen: screen pixels
 * (origin top left) become stage coordinates with y up.
 */
public class Stage implements InputProcessor {
	public float width, height;
	private final Group root = new Group();
	private final SpriteBatch batch = new SpriteBatch();

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	public Actor findActor(String name) {
		return root.findActor(name);
	}

	/** The root group's live list. */
	public List<Actor> getActors() {
		return root.getActors();
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		root.draw(batch, 1);
	}

	/** Nothing is drawn, so there is nothing to release. */
	public void dispose() {
	}

	private float stageX(int screenX) {
		return screenX * width / Gdx.graphics.getWidth();
	}

	private float stageY(int screenY) {
		return (Gdx.graphics.getHeight() - screenY) * height / Gdx.graphics.getHeight();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return root.touchDown(stageX(screenX), stageY(screenY), pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		root.touchUp(stageX(screenX), stageY(screenY), pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer, int button) {
		root.touchDragged(stageX(screenX), stageY(screenY), pointer);
		return true;
	}
}
