/*
 * A touchable animated animal on the game stage that plays keyframe segments taken from
 * AnimalAnimatedActor: standing, acting, random and sound frames. A touch on a new animal zooms
 * the shared game container onto it and fades the others. When that tween ends the acting segment
 * plays with per-frame sounds. At its end the container tweens back and the standing loop resumes.
 * The animals share state through Global.currentPlayingAnimal, Global.animalList and
 * GameStage.roInstance. As an Updatable, update() fires a random idle animation now and then.
 */
package com.taldetor.android.game.kidgame.actor;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.taldetor.android.game.kidgame.scene.GameStage;
import com.taldetor.android.game.kidgame.util.Global;
import com.taldetor.android.game.kidgame.util.Updatable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AnimalActor extends AnimalAnimatedActor implements Updatable
{

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------
	public float RANDOM_ANIMATION_SECONDS = MathUtils.random(5, 10);
	/**
	 * Accumulated frame time. RANDOM_ANIMATION_SECONDS is drawn per instance as a whole number
	 * from 5 to 10, so each animal keeps its own idle interval.
	 */
	private float randomAnimationTime;
	public float oldX;
	public float oldY;
	/**
	 * Set to 0.8 in touchDown and reused for the zoom back when acting ends.
	 */
	private double tweenTime;
	public float offsetX;
	public float offsetY;
	public float originW;
	public float originH;
	/**
	 * Atlas original width divided by the scaleMap entry; its inverse is the drawing scale.
	 */
	public float scaleAmount;

	/**
	 * Flipped on every new accepted touch.
	 */
	public boolean	selected	= false;
	protected boolean pressed = false;

	private OnActionCompleted standingActioncompletedListener;
	private OnActionCompleted actingActioncompletedListener;
	public TouchDownListener touchListener;
	private Music sound;
	/**
	 * True while standing or idling, false during acting; it gates the acting sounds and the
	 * random animation.
	 */
	private boolean standingAnimationFlag = true;

	/**
	 * Called from touchDown after the zoom onto a newly touched animal starts.
	 */
	public interface TouchDownListener 
	{
		public void touched(AnimalActor pAnimal);
	}

	/**
	 * The actor playSlideShowAnimation passes to GameStage.startSlideShow when its acting segment
	 * ends.
	 */
	public AnimalActor animalAc ;

	/**
	 * Used as the prefix of each sound file path built in addActingSounds.
	 */
	public String mName;
	public final TextureRegion unpressedRegion;

	public final TextureRegion pressedRegion;

	// ---------------------------------------------
	// MANDATORY
	// ---------------------------------------------

	public AnimalActor(String name, TextureAtlas.AtlasRegion unpressedRegion, TextureAtlas.AtlasRegion pressedRegion, ArrayList<TextureAtlas.AtlasRegion> pListRegion) 
	{
		super(name, pListRegion);
		// Size comes from the unpressed region, and the zero origin makes scaling grow from the
		// lower-left corner.
		width = unpressedRegion.getRegionWidth();
		height = unpressedRegion.getRegionHeight();

		// The origin center defines where we draw the image by default, the origin is the x,y position from where it affects and scaling or rotation
		originX = 0;
		originY = 0;
		this.unpressedRegion = new TextureRegion(unpressedRegion);
		this.pressedRegion = new TextureRegion(pressedRegion);
	}

	public AnimalActor(String name, ArrayList<TextureAtlas.AtlasRegion> pListRegion) 
	{
		// Uses the first frame as both pressed and unpressed image, so the list must not be empty.
		this(name, pListRegion.get(0), pListRegion.get(0), pListRegion);

		for (int i = 0; i < mTextureRegions.size(); i++) {
			TextureRegion textureRegion = mTextureRegions.get(i);
			// Linear filtering keeps every frame smooth when scaled.
			textureRegion.getTexture().bind();
			textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		offsetX = pListRegion.get(0).offsetX;
		offsetY = pListRegion.get(0).offsetY;
		originW = pListRegion.get(0).originalWidth;
		originH = pListRegion.get(0).originalHeight;

		if(Global.SIZE[0] == 600){
			// Example: originW 480 with a scaleMap entry of 240 gives scaleAmount 2 and draw scale
			// 0.5; at width 320 the doubling gives 4 and scale 0.25.
			scaleAmount = originW / Global.scaleMap.get(name);
		}else if(Global.SIZE[0] == 320){
			scaleAmount = originW / Global.scaleMap.get(name) * 2;
		}
		
		scaleX = scaleY = 1f / scaleAmount;
		x = 0;
		y = 0;

		// Frames advance at 12 per second by default; animal1 and animal6 run at 18.6.
		setAnimationRateInSeconds(1f / 12f);

		if(name.equals("animal1")){
			setAnimationRateInSeconds(1f / 18.6f);
		}else if(name.equals("animal6")){
			setAnimationRateInSeconds(1f / 18.6f);
		}else if(name.equals("animal7")){
		}

	}	

	// --------------------------------
	// PUBLIC METHODS
	// --------------------------------

	public void playStandingAnimation() 
	{		
		// Plays from the standing start frame; when the end frame starts it jumps back to the loop
		// frame, so after the intro playback cycles between loop and end.
		gotoAndPlay(standingKeyFrameStart.mIndex);
		standingAnimationFlag = true;
		standingKeyFrameEnd.mAnimationListener = new AnimatedActor.AnimationListener() {
			
			@Override
			public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
			{
				gotoAndPlay(standingKeyFrameLoop.mIndex);				
			}		
			
			@Override
			public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
			{				
				
			}
		};

	}

	public void playActingAnimation()
	{
		// Animals without an acting segment ignore this call.
		if(actingKeyFrameStart != null){
			standingAnimationFlag = false;
			gotoAndPlay(actingKeyFrameStart.mIndex);
			addActingSounds();

			actingKeyFrameEnd.mAnimationListener = new AnimatedActor.AnimationListener() {
				
				@Override
				public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{
					// Tweens the container back to the origin at normal scale, undoing the zoom
					// from touchDown.
					Action moveAction = MoveTo.$(0, 0, (float) tweenTime).setInterpolator(DecelerateInterpolator.$());
					Action scaleAction = ScaleTo.$(1, 1, (float) tweenTime).setInterpolator(DecelerateInterpolator.$());
					showAll();
					
					actingActioncompletedListener = new OnActionCompleted() 
					{
						@Override
						public void completed(Action action) 
						{
							GameStage.roInstance.gameContainer.touchable = true;
							Global.currentPlayingAnimal = null;
						}
					};
					
					Parallel moveAndScaleAc = Parallel.$(moveAction, scaleAction);
					moveAndScaleAc.setCompletionListener(actingActioncompletedListener);

					// The container zooms back only if this animal is still the current one;
					// completion reopens touches and clears the current animal.
					if(Global.currentPlayingAnimal == AnimalActor.this){
						GameStage.roInstance.gameContainer.action(moveAndScaleAc);
					}

					// Standing resumes whether or not the container moved.
					playStandingAnimation();
				}
				
				@Override
				public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{				
					
				}
			};	
				
		}
	}
	
	public void addActingSounds() 
	{
		// Only the last sound frame passes true so its clip is freed after 3 s; earlier clips are
		// freed by the next playThisSound call. Example path: mName "lion" with frame "_a" gives
		// "snd/lion_a.mp3".
		if(actingSoundKeyFrames != null){
			for (int i = 0; i < actingSoundKeyFrames.size(); i++)
			{			
				if(i == actingSoundKeyFrames.size() - 1){
					actingSoundKeyFrames.get(i).mAnimationListener = new AnimatedActor.AnimationListener() {
						
						@Override
						public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
						{
							// Sounds play only while acting, so a looped standing pass over these
							// frames stays silent.
							if(!standingAnimationFlag){
								String soundFilePath = "snd/" + mName + pFrame.mFrameName + ".mp3";
								playThisSound(soundFilePath, true);
							}
						}
						
						@Override
						public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
						{							
							
						}
					};
				}else{					
					actingSoundKeyFrames.get(i).mAnimationListener = new AnimatedActor.AnimationListener() {
						
						@Override
						public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
						{
							if(!standingAnimationFlag){
								String soundFilePath = "snd/" + mName + pFrame.mFrameName + ".mp3";
								playThisSound(soundFilePath, false);
							}
						}
						
						@Override
						public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame)
						{						
							
						}
					};
				}
				
			}
		}		
	}
	
	private void playThisSound(String pSoundFilePath, Boolean pDispose){
		// Each actor holds one clip at a time; the previous one is freed before loading the next.
		if (sound != null) {
			sound.dispose();
			sound = null;
		}

		sound = Gdx.audio.newMusic(Gdx.files.getFileHandle(pSoundFilePath, Files.FileType.Internal));
		sound.play();
		sound.setLooping(false);

		if(pDispose){	
			// The timer runs on its own thread 3000 ms later and disposes this clip, even if a
			// newer one has started since.
			final Music clip = sound;
			Timer timer = new Timer();	
			timer.schedule(new TimerTask() 
			{		
				@Override
				public void run() 
				{
					clip.dispose();									
				}
			}, 3000);	
		}
	}


	public void playRandomAnimation() 
	{
		// Runs only while standing and only for animals with a random segment.
		if(standingAnimationFlag && randomKeyFrameStart != null){
			gotoAndPlay(randomKeyFrameStart.mIndex);

			// When the random segment reaches its end, the standing loop takes over again.
			randomKeyFrameEnd.mAnimationListener = new AnimatedActor.AnimationListener() {
				
				@Override
				public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{
					playStandingAnimation();
				}
				
				@Override
				public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{							
					
				}
			};
		}

	}
	
	public void update(float delta) 
	{
		// Every RANDOM_ANIMATION_SECONDS the random animation is tried; it plays if at rest.
		randomAnimationTime += delta;
		// Example: with an interval of 7 and frames of about 0.016 s, this fires after about 438
		// frames. The reset to 0 drops the overshoot.
		if(randomAnimationTime >= RANDOM_ANIMATION_SECONDS){
			randomAnimationTime = 0;
			playRandomAnimation();
		}
	}
	
	 public void playSlideShowAnimation(){
		if(actingKeyFrameStart != null){
			// Stops other animals' clips before this one's acting sounds begin.
			disposeAllAnimalsSounds();
			standingAnimationFlag = false;
			gotoAndPlay(actingKeyFrameStart.mIndex);
			addActingSounds();
 
			actingKeyFrameEnd.mAnimationListener = new AnimatedActor.AnimationListener() {
				
				@Override
				public void onStart(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{
					GameStage.roInstance.startSlideShow(animalAc);
				}
				
				@Override
				public void onComplete(AnimatedActor pActor, AnimatedActor.KeyFrame pFrame) 
				{							
					
				}
			};	
				
		}
	}
 
	public void hideOthers() 
	{	
		// This local shadows the tweenTime field; fades last 0.3 s.
		float tweenTime = 0.3f;
		// Every animal, this one included, first gets a fade to full; the others then also get a
		// fade to 0.3.
		this.showAll();
		for(int i = 0; i < Global.animalList.size(); i++){			
			if(Global.animalList.get(i) != this){
				Action fadeAction = FadeTo.$(0.3f, tweenTime);
				Global.animalList.get(i).action(fadeAction);				
			}
			
		}
	}
	
	public void showAll() 
	{
		float tweenTime = 0.3f;
		for(int i = 0; i < Global.animalList.size(); i++){			
			Action fadeAction = FadeTo.$(1f, tweenTime);
			Global.animalList.get(i).action(fadeAction);				

		}
	}
	
	public void disposeAllAnimalsSounds() 
	{
		for(int i = 0; i < Global.animalList.size(); i++){			
			if(Global.animalList.get(i).sound != null){
				Global.animalList.get(i).sound.dispose();
			}			
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{		
		boolean onTouch = false;
		
		// Touches are tested in actor coordinates and ignored while a press is held.
		if (hit(x, y) != null && !pressed) 
		{
			// Touching the animal already playing consumes the touch without restarting anything.
			if(this == Global.currentPlayingAnimal){
				onTouch = true;				
			}else{
				Global.currentPlayingAnimal = this;
				int sWidth = (int)GameStage.roInstance.width();
				int sHeight = (int)GameStage.roInstance.height();
				// Distance from the stage centre to this actor's position, scaled below to place
				// the zoomed container.
				float aCenterX = sWidth / 2 - this.x;
				float aCenterY = sHeight / 2 - this.y;

				tweenTime = 0.8f;

				standingActioncompletedListener = new OnActionCompleted() 
				{			
					@Override
					public void completed(Action action) 
					{
						playActingAnimation();
					}
				};

				float newScale = Global.animalMaxSize / originW;
				scaleAmount *= newScale;
				// Cancels any zoom still running, including another animal's zoom back.
				GameStage.roInstance.gameContainer.clearActions();

				hideOthers();

				// The target combines half the enlarged animal size, the growth of the stage-sized
				// container under scaleAmount, and the actor's scaled distance from the centre.
				Action moveAc = MoveTo.$(
						-originW * newScale / 2 - (sWidth) * (scaleAmount - 1) / 2 + (scaleAmount) * aCenterX,
						-originH * newScale / 2 - (sHeight) * (scaleAmount - 1) / 2 + (scaleAmount) * aCenterY,

						(float) tweenTime).setInterpolator(DecelerateInterpolator.$());
				Action scaleAc = ScaleTo.$(scaleAmount, scaleAmount, (float) tweenTime).setInterpolator(DecelerateInterpolator.$());
				
				scaleAmount /= newScale;								

				Parallel acPar = Parallel.$(moveAc, scaleAc);
				// Acting starts only when both move and scale tweens have finished.
				acPar.setCompletionListener(standingActioncompletedListener);
				GameStage.roInstance.gameContainer.action(acPar);

				pressed = true;
				this.selected = !selected;
				// Taking focus routes the matching touchUp to this actor, which releases it.
				parent.focus(this, pointer);
				if (touchListener != null) touchListener.touched(this);
				onTouch = true;
			}
		
		}
		return onTouch;
	}

	@Override
	public void touchUp (float x, float y, int pointer) 
	{
		if (pressed) 
		{
			// Clears the press so the next touchDown is accepted.
			pressed = false;
			parent.focus(null, pointer);
		}
	}

	@Override
	public Actor hit (float x, float y) 
	{
		// The hit box is shifted by the atlas trim offsets and uses strict bounds, so offsetX 10
		// with width 100 accepts x only between 10 and 110.
		return x > offsetX && y > offsetY && x < offsetX + width && y < offsetY + height ? this : null;
	}
}
