package com.taldetor.android.game.kidgame.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.actor.AnimalActor;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.util.Global;
import com.taldetor.android.game.kidgame.util.Updatable;

/**
 * Shows the game stage. While it shows, the animals at rest play their random animation now and
 * then (AnimalActor.update), except during the slide show.
 */
public class GameScreen implements Screen, Updatable {

	private GameStage mStage;

	@Override
	public void show() {
		// Stage width comes from SIZE[1] and height from SIZE[0], as on the loading screen. The
		// stage takes the input itself.
		mStage = new GameStage(Global.SIZE[1], Global.SIZE[0], true);
		Kidgame.$().addUpdatable(this);
	}

	@Override
	public void render(float delta) {
		Gdx.graphics.getGLCommon().glClear(GL10.GL_COLOR_BUFFER_BIT);
		mStage.act(delta);
		mStage.draw();
	}

	public void update(float delta) {
		if (mStage.getSlideShowFlag())
			return;
		// The container is read each time: closing the slide show builds new animals.
		for (Actor animal : mStage.animalsContainer.getActors()) {
			((AnimalActor) animal).update(delta);
		}
	}

	@Override
	public void hide() {
		Kidgame.$().removeUpdateable(this);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
