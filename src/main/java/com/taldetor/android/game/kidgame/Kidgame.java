/*
 * Runs the libGDX game and acts as a process-wide singleton reached through $(). The constructor
 * stores the Android activity and the static instance. create() loads a font chosen by
 * Global.SIZE[0] and shows the loading screen. Each render() call first drains work queued by
 * runOnGameThread from any thread, then clears the colour buffer, renders the current screen and
 * ticks every registered Updatable with the same frame delta. showScreen switches between the
 * loading and game screens by number.
 */
package com.taldetor.android.game.kidgame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.taldetor.android.game.kidgame.activity.MainActivity;
import com.taldetor.android.game.kidgame.screen.GameScreen;
import com.taldetor.android.game.kidgame.screen.LoadingScreen;
import com.taldetor.android.game.kidgame.util.Global;
import com.taldetor.android.game.kidgame.util.Updatable;

import java.util.ArrayList;

public class Kidgame extends Game 
{
	//////////////////////////////////////////////////////
	//////////////////// Constants ///////////////////////
	//////////////////////////////////////////////////////
	public static final int SCREEN_LOADING			=	1;
	/**
	 * These are the only ids showScreen acts on; any other number leaves the current screen in
	 * place.
	 */
	public static final int SCREEN_GAME 			= 	2;
	
	//////////////////////////////////////////////////////
	/////////////////// Public	Fields ///////////////////
	//////////////////////////////////////////////////////
	public MainActivity roActivity;
	
	/**
	 * Assigned only in create() when the computed width is 320 or 600; for any other width it
	 * stays null.
	 */
	public static BitmapFont softCompound;
	
	//////////////////////////////////////////////////////
	/////////////////// Private	Fields ///////////////////
	//////////////////////////////////////////////////////	
	private LoadingScreen 	mLoadingScreen;
	private GameScreen 		mGameScreen;
	/**
	 * Overwritten by each constructor call, so $() returns the most recently built game.
	 */
	private static Kidgame 	instance;
	
	/**
	 * Guarded by its own monitor because runOnGameThread may add to it from other threads while
	 * render() drains it.
	 */
	private ArrayList<Runnable>     preRunnables = new ArrayList<Runnable>();
		
	/**
	 * No lock is taken around this list, unlike preRunnables.
	 */
	private ArrayList<Updatable> updateable = new ArrayList<Updatable>();
	
	//////////////////////////////////////////////////////
	///////////////// Public Constructor//////////////////
	//////////////////////////////////////////////////////
	public Kidgame(MainActivity pActivity) 
	{
		roActivity = pActivity;
		instance = this;
	}	
	//////////////////////////////////////////////////////
	////////////////// Public Methods ////////////////////
	//////////////////////////////////////////////////////	
	public static Kidgame $()
	{
		return instance;
	}	
	
	@Override
	public void create() 
	{		
		// The width bucket picks the font folder; both branches set linear filtering so the glyphs
		// stay smooth when scaled.
		if(Global.SIZE[0] == 320){
			softCompound = new BitmapFont(Gdx.files.internal("gfx/font_320_480/softCompound.fnt"),
					Gdx.files.internal("gfx/font_320_480/softCompound.png"), false);
			softCompound.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}else if(Global.SIZE[0] == 600){
			softCompound = new BitmapFont(Gdx.files.internal("gfx/font_480_800/softCompound.fnt"),
					Gdx.files.internal("gfx/font_480_800/softCompound.png"), false);
			softCompound.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		mLoadingScreen = new LoadingScreen(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		setScreen(mLoadingScreen);
	}

	@Override
	public void render() 
	{
		synchronized (preRunnables) {	    
			
			// Drains in FIFO order while holding the lock. A runnable that queues more work from
			// this thread re-enters the lock and its new entry runs in this same loop; other
			// threads wait until the drain ends.
			while (preRunnables.size() != 0) {
				Runnable cur;
				cur = preRunnables.remove(0);
				// Null entries are removed and skipped.
				if (cur != null) cur.run();
			}			
		}
		
		Gdx.graphics.getGLCommon().glClear(GL10.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();		
		// The screen draws before the updatables are ticked for this frame.
		getScreen().render(delta);
		// size() is read on every pass, so an Updatable added during the loop is also updated this
		// frame.
		for (int i = 0; i < updateable.size(); i++) {
			updateable.get(i).update(delta);
		}		
		
	}
	
	public void showScreen(int pScreenNumber){
		if(pScreenNumber == SCREEN_LOADING){
			// The loading screen built in create() is reused, and nothing happens if it is already
			// showing.
			if(!(getScreen() instanceof LoadingScreen)){
				setScreen(mLoadingScreen);
			}			
		}else if(pScreenNumber == SCREEN_GAME){			
			// A fresh GameScreen is built on every call rather than reused like the loading
			// screen.
			mGameScreen = new GameScreen();
			setScreen(mGameScreen);					
		}
	}
	
	public void runOnGameThread(Runnable r)
	{
		synchronized (preRunnables) {
			preRunnables.add(r);
		}
	}
	
	public void addUpdatable(Updatable pUpdateable) {
		updateable.add(pUpdateable);
	}
	
	public boolean removeUpdateable(Updatable pUpdatable) {
		// Returns true only if the listener was found and removed.
		return updateable.remove(pUpdatable);
	}

	
	public void runOnUiThread(Runnable r)
	{
		// Hands the runnable to the Android activity's UI thread, the counterpart of
		// runOnGameThread.
		roActivity.runOnUiThread(r);
	}
	
}
