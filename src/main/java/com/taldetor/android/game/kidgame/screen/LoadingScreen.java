/*
 * Drives a loading screen whose progress bar advances in one-second animated steps, each step's
 * completion loading the next texture atlas. On the first show it builds the bar, animates it to
 * 7%, and when that move ends loads the UI atlas and starts a chain in loadAnimalsTexture. Each
 * step of that chain loads one animal atlas into Global.animalsTextureList, and its completion
 * listener calls loadAnimalsTexture again. Later shows skip loading and rebuild the logo and play
 * button on a fresh stage. Atlas paths are picked from Global.SIZE[0], and only 320 and 600 have
 * paths.
 */
package com.taldetor.android.game.kidgame.screen;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.actor.AnimatedActor;
import com.taldetor.android.game.kidgame.actor.AnimatedActor.AnimationListener;
import com.taldetor.android.game.kidgame.actor.AnimatedActor.KeyFrame;
import com.taldetor.android.game.kidgame.actor.ButtonActor;
import com.taldetor.android.game.kidgame.manager.AdManager;
import com.taldetor.android.game.kidgame.manager.SoundManager;
import com.taldetor.android.game.kidgame.util.ActorPositioningUtil;
import com.taldetor.android.game.kidgame.util.Global;

import java.util.ArrayList;

public class LoadingScreen implements Screen {

	/**
	 * Replaced on every show, so actor fields from an earlier show belong to a stage that has been
	 * disposed.
	 */
	private Stage mStage;
	public TextureAtlas actingTextureAtlas,uiTextureAtlas;

	public boolean isPaused = true, isNeedReset = false;
	private Group loading = new Group();
	/**
	 * Set true when the tenth atlas's step completes; from then on loadAnimalsTexture does
	 * nothing, which ends the chain.
	 */
	private Boolean animalsLoaded = false;
	private Label loadingText;

	private Image bar,right;
	private ButtonActor playButton;
	private AnimatedActor logoActor;
	/**
	 * Picks the full loading sequence on the first show and the quick rebuild on every later one.
	 */
	private Boolean firstTime = true;
	public LoadingScreen(int pWidth, int pHeight) {

	}

	@Override
	public void render(float delta) {

		// Only the colour buffer is cleared before the stage draws over it.
		Gdx.graphics.getGLCommon().glClear(GL10.GL_COLOR_BUFFER_BIT);

		// Acting the stage advances the move actions whose completion listeners load the next
		// atlas, so loading only moves forward while render is called.
		mStage.act(delta);
		mStage.draw();
		
	}
	

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		isPaused = true;
		// Stage width comes from SIZE[1] and height from SIZE[0]. A new stage is made on every
		// show, so all actors must be added again; the previous one is disposed.
		if(mStage != null) mStage.dispose();
		mStage = new Stage(Global.SIZE[1], Global.SIZE[0], true);
		Gdx.input.setInputProcessor(mStage);
		AdManager.$();
		
		// The loading atlas is shared through Global and loaded at most once, so it survives later
		// shows.
		if(Global.loadingtexture == null)
		{
			if(Global.SIZE[0] == 320)
			{
				Global.loadingtexture = new TextureAtlas(Gdx.files.getFileHandle("gfx/loading_320_480/pack",FileType.Internal));
			}
			else if(Global.SIZE[0] ==  600)
			{
				Global.loadingtexture = new TextureAtlas(Gdx.files.getFileHandle("gfx/loading_600_1024/pack",FileType.Internal));
			}
		}
		
		
		if(firstTime)
		{
		// Runs after the first move ends, so the bar and the 7% label are drawn before the UI
		// atlas is loaded on this thread.
		OnActionCompleted animalActioncompletedListener = new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				if(Global.SIZE[0] == 320)
				{
					Global.uiTexture = new TextureAtlas(Gdx.files.getFileHandle("gfx/ui_pack_320_480/pack",FileType.Internal));
				}
				else if(Global.SIZE[0] ==  600)
				{
					Global.uiTexture = new TextureAtlas(Gdx.files.getFileHandle("gfx/ui_pack_600_1024/pack",FileType.Internal));
				}
				loadAnimalsTexture();
			}
		};
		
			initLoaderGraphic();
			// The right cap slides to 7% of the bar's width while the bar scales to 0.07 from its
			// left edge, both over one second; with a bar 200 wide the cap ends at bar.x + 14.
			Action move = MoveTo.$(bar.x + bar.width*0.07f, bar.y, 1);
			Action scale = ScaleTo.$(0.07f,1,1);
			right.action(move);
			bar.action(scale);
			loadingText.setText(7+"%");
			// Only the move carries the listener; the scale runs alongside it with the same
			// duration, so the two finish together.
			move.setCompletionListener(animalActioncompletedListener);
			firstTime = false;
		}
		else 
		{
			// This branch needs Global.uiTexture and Global.loadingtexture left over from the
			// first show, and builds a new button and logo because the stage is new.
			addRestLoading();
			mStage.addActor(logoActor);
			logoActor.play();
			mStage.addActor(playButton);
		}
		
	}
	/**
	 * Builds the loader background, which fades in on the stage itself, and the bar pieces inside
	 * the loading group, which fades in as one; each piece takes its position from its atlas
	 * region offsets.
	 */
	private void initLoaderGraphic()
	{
		
		TextureAtlas texture = Global.loadingtexture;
		
		TextureAtlas.AtlasRegion region = texture.findRegion("loader");
		Image img = new Image("loader",region);
		img.color.a = 0f;
		img.action(FadeIn.$(1));
		mStage.addActor(img);
		
		region = texture.findRegion("loadingBg");
		Image loadingBgImage = new Image("loadingBg", region);

		ActorPositioningUtil.setPosition(loadingBgImage, region, 0);
		loading.addActor(loadingBgImage);

		region = texture.findRegion("loadingBarLeft");
		Image loadingBarLeftImage = new Image("loadingBarLeft", region);

		ActorPositioningUtil.setPosition(loadingBarLeftImage, region, 0);
		loading.addActor(loadingBarLeftImage);

		region = texture.findRegion("loadingBar");
		bar = new Image("loadingBar", region);
		ActorPositioningUtil.setPosition(bar, region, 0);
		// Origin at the left edge so scaling grows the bar rightward, and scale 0 so it starts
		// empty.
		bar.originX = 0;
		bar.scaleX = 0;
		loading.addActor(bar);

		region = texture.findRegion("loadingBarRight");
		right = new Image("loadingBarRight", region);
		// The right cap starts at the bar's left edge and is then moved by the same steps that
		// scale the bar.
		right.x = bar.x;
		right.y = bar.y;
		loading.addActor(right);

		// The background region is fetched again to centre the label: it is placed half the
		// region's packed width in, then moved left by half its own width.
		region = texture.findRegion("loadingBg");
		loadingText = new Label("",Kidgame.softCompound, "3%");

		ActorPositioningUtil.setPosition(loadingText, region,
				region.packedWidth / 2);
		// The label is raised 18 units on the larger layout and 8 on the 320 layout.
		if(Global.SIZE[0] != 320)
		{
					loadingText.y +=18;
			}
		else loadingText.y +=8;
		loadingText.x -= loadingText.width/2;
		loading.addActor(loadingText);
		mStage.addActor(loading);
		// Alpha is set to zero so the one-second FadeIn takes the group from invisible to fully
		// shown.
		loading.color.a = 0.0f;
		loading.action(FadeIn.$(1));
	}
	/**
	 * Builds the play button and the logo animation from the UI atlas; called at the second atlas
	 * of the first show and on every later show.
	 */
	private void addRestLoading()
	{
		TextureAtlas.AtlasRegion regionAtlas = Global.uiTexture.findRegion("playBtn");
		playButton = new ButtonActor("playBtn", regionAtlas, Global.uiTexture.findRegion("playBtnPressed"));

		ActorPositioningUtil.setPosition(playButton, regionAtlas, 0);
		playButton.clickListener=new ClickListener()
		{

			@Override
			public void click(Actor actor) {
				SoundManager.playButtonSound("button");
				// The interstitial is asked for before switching to the game screen.
				Kidgame.$().roActivity.adMob.displayInterstitial();
				Kidgame.$().showScreen(Kidgame.SCREEN_GAME);
			}
			
		};
		// On a later show the stage is new and has no loader, so the background is added here
		// without a fade.
		if(mStage.findActor("loader") == null)
		{
			TextureAtlas.AtlasRegion region = Global.loadingtexture.findRegion("loader");
			Image img = new Image("loader",region);
			mStage.addActor(img);
		}
		ArrayList<TextureAtlas.AtlasRegion> logoAnimRegionList = (ArrayList<TextureAtlas.AtlasRegion>)Global.uiTexture.findRegions("logo");
		logoActor = new AnimatedActor(logoAnimRegionList);
		// 1/12 s per frame, about twelve frames a second.
		logoActor.setAnimationRateInSeconds(1/12f);
		// A keyframe on the last frame whose callbacks are empty.
		logoActor.addKeyframe(new KeyFrame(logoActor.getFrameCount()-1, "endFrame",
				new AnimationListener() {
					
					@Override
					public void onStart(AnimatedActor pActor, KeyFrame pFrame) {
					}
					
					@Override
					public void onComplete(AnimatedActor pActor, KeyFrame pFrame) {
					}
				}));
	}
	// Loads one animal atlas per step and advances the bar by a tenth; stops after ten atlases.
	private void loadAnimalsTexture()
	{
		if(!animalsLoaded)
		{
			// i is the 1-based number of the next atlas and names its folder; with three loaded, i
			// is 4, folder 4 is read and the bar goes to 40%.
			int i = Global.animalsTextureList.size()+1;
			if(Global.SIZE[0] == 320)
			{
				Global.animalsTextureList.add(new TextureAtlas(Gdx.files.getFileHandle("gfx/animal_320_480/"+i+"/pack",FileType.Internal)));
			}
			else if(Global.SIZE[0] ==  600)
			{
				Global.animalsTextureList.add(new TextureAtlas(Gdx.files.getFileHandle("gfx/animal_600_1024/"+i+"/pack",FileType.Internal)));
			}
			
			OnActionCompleted animalActioncompletedListener = new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					
					// Checked after each step. At 2 the music starts and the button and logo are
					// built. At 4 the logo joins the stage. At 10 the button pops in, the bar goes,
					// the copyright line shows and the logo plays.
					if(Global.animalsTextureList.size() == 10)
					{
						mStage.addActor(playButton);
						showActor(playButton);
						mStage.removeActor(loading);
						animalsLoaded = true;
						loadingText = new Label("",Kidgame.softCompound, "\ufffd 2012 by Sample Games Inc. All rights reserved");
						// Centred across the stage, 20 units up from the bottom.
						loadingText.x = mStage.width()/2 - loadingText.width/2;
						loadingText.y = 20;
						mStage.addActor(loadingText);
						logoActor.play();
					}
					else if(Global.animalsTextureList.size() == 2)
					{
						SoundManager.playSoundTrack("maintheme", true);
						addRestLoading();
					}
					else if(Global.animalsTextureList.size() == 4)
					{
						mStage.addActor(logoActor);
					}
					// After the tenth step animalsLoaded is already true, so this call returns at
					// once and the chain stops.
					loadAnimalsTexture();
				}
			};
			// For i = 4 the cap moves to bar.x + 0.4 × width, the bar scales to 0.4 and the label
			// reads "40%".
			Action move = MoveTo.$(bar.x + bar.width*i/10.0f, bar.y, 1);
			Action scale = ScaleTo.$(i/10.0f,1,1);
			right.action(move);
			bar.action(scale);
			loadingText.setText(i*10+"%");
			move.setCompletionListener(animalActioncompletedListener);
		}
	}
	/**
	 * Pops an actor in from its centre: origin at the middle, scale from 0 to 1 over 0.4 s,
	 * slowing towards the end.
	 */
	private void showActor(Actor actor)
	{
		
		actor.originX=actor.width/2;
		actor.originY=actor.height/2;
		
		actor.scaleY = 0;
		actor.scaleX = 0;
		
		actor.action(ScaleTo.$(1, 1, 0.4f).setInterpolator(DecelerateInterpolator.$()));
	}
	/**
	 * The stage is not disposed here; show disposes it before making the next one.
	 */
	@Override
	public void hide() {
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
