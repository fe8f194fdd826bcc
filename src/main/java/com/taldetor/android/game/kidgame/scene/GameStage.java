/*
 * Builds the game's only scene2d stage: a scaled background, ten animated animal actors from
 * texture atlases set up by per-animal XML, a slideshow button and, when a chosen advertised app
 * is not installed, a request for ad assets. initGame rebuilds gameContainer from scratch, and
 * backSlideShow calls it again to leave the slideshow. The slideshow moves the animal actors into
 * slideShowContainer, and each setSlideShow call centres and enlarges the next one. startSlideShow
 * brings in the next animal and slides the current one off the left edge. The static roInstance
 * gives other classes the most recently constructed stage.
 */
package com.taldetor.android.game.kidgame.scene;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.actor.AnimalActor;
import com.taldetor.android.game.kidgame.actor.ButtonActor;
import com.taldetor.android.game.kidgame.data.AdData;
import com.taldetor.android.game.kidgame.dialog.InstallAdDialog;
import com.taldetor.android.game.kidgame.loader.XmlParser;
import com.taldetor.android.game.kidgame.manager.AdManager;
import com.taldetor.android.game.kidgame.manager.SoundManager;
import com.taldetor.android.game.kidgame.util.ActorPositioningUtil;
import com.taldetor.android.game.kidgame.util.GAUtil;
import com.taldetor.android.game.kidgame.util.Global;
import com.taldetor.android.game.kidgame.util.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GameStage extends Stage {
	private ButtonActor adDialogBtn;

	private Image gameBG;
	/**
	 * False during the first initGame, so the main theme is not started while the stage is being
	 * built; set true right after, so each later rebuild restarts the track.
	 */
	private Boolean soundFlag = false;
	public static GameStage roInstance;

	private ButtonActor showSlide, backSlide;

	private List<Actor> animalsArray;
	/**
	 * Index in animalsArray of the next animal setSlideShow shows; it wraps to 0 once it reaches
	 * the list size.
	 */
	private int sliderCount;
	public Group gameContainer, animalsContainer, slideShowContainer,
			firstStepContainer;
	private Boolean slideShowFlag = false;
	public TextureAtlas uiActingTextureAtlas;

	/**
	 * The groups made here are replaced by initGame, which detaches the first gameContainer before
	 * adding its own; making this stage the input processor lets its buttons receive touches.
	 */
	public GameStage(float width, float height, boolean stretch) {
		super(width, height, stretch);
		roInstance = this;
		gameContainer = new Group("GameContainer");
		animalsContainer = new Group("AnimalsContainer");

		addActor(gameContainer);
		Gdx.input.setInputProcessor(this);
		initGame();

	}

	public void initGame() {

		// Keys match the "animalN" names given to the actors below; because every initGame call
		// runs these puts again, they overwrite the same ten entries rather than adding new ones.
		Global.scaleMap.put("animal1", 210);
		Global.scaleMap.put("animal2", 220);
		Global.scaleMap.put("animal3", 230);
		Global.scaleMap.put("animal4", 390);
		Global.scaleMap.put("animal5", 210);
		Global.scaleMap.put("animal6", 250);

		Global.scaleMap.put("animal7", 190);
		Global.scaleMap.put("animal8", 190);
		Global.scaleMap.put("animal9", 190);
		Global.scaleMap.put("animal10", 220);
		

		if (soundFlag)
			SoundManager.playSoundTrack("maintheme", true);

		soundFlag = true;
		// Detaching the old container keeps a rebuild from stacking a second copy of the scene on
		// the stage.
		if (gameContainer != null)
			gameContainer.remove();

		animalsContainer = new Group("AnimalsContainer");
		gameContainer = new Group("GameContainer");

		AtlasRegion region = Global.uiTexture.findRegion("gameBg");
		gameBG = new Image("gameBg", region);
		gameBG.scaleX = gameBG.scaleY = 1.2f;
		// Centres the background, with SIZE[1] used as screen width and SIZE[0] as height, from
		// its unscaled size: a 1000-wide image on an 800-wide screen gets x = -500 + 400 = -100.
		gameBG.x = 0 - gameBG.width / 2 + Global.SIZE[1] / 2;
		gameBG.y = 0 - gameBG.height / 2 + Global.SIZE[0] / 2;
		addActor(gameContainer);

		gameContainer.addActor(gameBG);

		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {

			// Animal numbers run from 1 to 10, so atlas list index i - 1 holds animal i's frames;
			// each file gets a fresh parser and reader.
			for (int i = 1; i <= 10; i++) {

				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				FileHandle xmlFile = Gdx.files.getFileHandle("gfx/xml/animal"
						+ i + ".xml", Files.FileType.Internal);
				InputStream xmlStream = xmlFile.read();

				AtlasRegion animalHintRegion = Global.loadingtexture
						.findRegion("hint" + i);
				ArrayList<AtlasRegion> animalsAnimation = (ArrayList<AtlasRegion>) Global.animalsTextureList
						.get(i - 1).findRegions("animal" + i);

				AnimalActor animal = new AnimalActor("animal" + i,
						animalsAnimation);

				animal.mName = "animal" + i;

				ActorPositioningUtil.setAnimalPosition(animal, animalHintRegion);

				Global.animalList.add(animal);

				XmlParser xmlParser = new XmlParser(animal);
				xr.setContentHandler(xmlParser);
				// Parsing happens after the actor is built and positioned, and the XmlParser is
				// given that actor so the XML content can configure it.
				xr.parse(new InputSource(new BufferedInputStream(xmlStream)));

				animalsContainer.addActor(animal);
				animal.playStandingAnimation();

			}

			gameContainer.addActor(animalsContainer);

		} catch (Exception e) {
			Log.d("kidGame", "--------" + "GameStage Problem"
					+ "-----------" + e);
		}

		AtlasRegion regionAtlas = Global.uiTexture.findRegion("slideshow");
		showSlide = new ButtonActor("slideshow", regionAtlas,
				Global.uiTexture.findRegion("slideshowPressed"));

		ActorPositioningUtil.setPosition(showSlide, regionAtlas, 0);

		showSlide.clickListener = new ClickListener() {

			@Override
			public void click(Actor actor) {

				// Tweens gameContainer back to the origin at unit scale over 0.4 s while the
				// slideshow starts.
				gameContainer.action(Parallel.$(

				MoveTo.$(0, 0, 0.4f).setInterpolator(

				DecelerateInterpolator.$()),
						ScaleTo.$(1, 1, 0.4f).setInterpolator(
								DecelerateInterpolator.$())));

				slideShowFlag = true;
				SoundManager.playButtonSound("button");
				sliderCount = 0;
				slideShowContainer = new Group("SlideShowContainer");
				gameContainer.addActor(slideShowContainer);
				SoundManager.disposeSoundTrack();
				SoundManager.playSlideShow("slideshow", true);
				firstStepSlideShow();
				GAUtil.pvSlideShow();

			}
		};

		// Only an id above 0 selects an ad; getPackageInfo throws NameNotFoundException for an app
		// that is not installed, leaving pinfo null.
		int adId = AdManager.$().getRandomAdId();
		if (adId > 0) {
			final AdData adData = AdManager.$().getAllAds().get(adId);

			PackageInfo pinfo = null;
			try {
				pinfo = Kidgame
						.$()
						.roActivity
						.getApplication()
						.getPackageManager()
						.getPackageInfo(adData.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			// Only fetch ad assets when the advertised app is not installed
			if (pinfo == null) {
				AdManager.$().getAdIconsAndImages(adData);
			}
		}

		gameContainer.addActor(showSlide);

	}

	/**
	 * Walking from the last index down keeps the remaining indices valid as actors are removed,
	 * and clearing actions first stops any running tweens.
	 */
	public void backSlideShow() {

		slideShowFlag = false;
		SoundManager.playButtonSound("button");

		for (int i = slideShowContainer.getActors().size() - 1; i >= 0; i--) {
			slideShowContainer.getActors().get(i).clearActions();
			slideShowContainer.removeActor(slideShowContainer.getActors()
					.get(i));
		}
		gameContainer.removeActor(slideShowContainer);
		gameContainer.removeActor(backSlide);
		SoundManager.disposeSlideShow();
		// Rebuilding creates fresh animal actors and buttons, and the main theme replays because
		// soundFlag is already true.
		initGame();

	}

	public void firstStepSlideShow() {
		gameContainer.removeActor(showSlide);
		AtlasRegion regionAtlas = Global.uiTexture.findRegion("backBtn");
		backSlide = new ButtonActor("backBtn", regionAtlas,
				Global.uiTexture.findRegion("backBtnPressed"));

		ActorPositioningUtil.setPosition(backSlide, regionAtlas, 0);
		backSlide.clickListener = new ClickListener() {

			@Override
			public void click(Actor actor) {
				backSlideShow();
			}
		};
		gameContainer.addActor(backSlide);

		// Keeps the actor list for the slideshow, then detaches the whole animal group from the
		// scene.
		animalsArray = animalsContainer.getActors();
		animalsContainer.remove();
		setSlideShow();

	}

	public void setSlideShow() {

		if (sliderCount == animalsArray.size())
			sliderCount = 0;

		final AnimalActor animal = (AnimalActor) animalsArray.get(sliderCount);
		animal.clearActions();

		final float tweenTime = 0.5f;
		// Scale that makes the animal's original width equal animalMaxSize: a max size of 400 and
		// originW of 200 give 2.0.
		float scaleAmount = Global.animalMaxSize / animal.originW;

		animal.scaleX = animal.scaleY = 0.3f;
		animal.touchable = false;

		// Starts centred by unscaled size at 0.3 scale and fully transparent; the MoveTo below
		// recentres it using the final scaled size.
		animal.x = Global.SIZE[1] / 2 - (animal.originW / 2);
		animal.y = Global.SIZE[0] / 2 - (animal.originH / 2);

		animal.animalAc = animal;
		animal.color.a = 0.0f;

		slideShowContainer.addActor(animal);

		OnActionCompleted animalActioncompletedListener = new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				AnimalActor animal = (AnimalActor) action.getTarget();
				animal.playSlideShowAnimation();

			}
		};

		// Fade, grow and move all take 0.5 s; with SIZE[1] = 800, originW = 200 and scale 2.0, the
		// target x is 400 - 200 = 0.
		Parallel actions = Parallel.$(
				FadeIn.$(tweenTime),
				ScaleTo.$(scaleAmount, scaleAmount, tweenTime).setInterpolator(
						DecelerateInterpolator.$()),
				MoveTo.$(Global.SIZE[1] / 2 - (animal.originW * scaleAmount)
						/ 2, Global.SIZE[0] / 2
						- (animal.originH * scaleAmount) / 2, tweenTime));

		// When the entry tween ends, the actor that ran it switches to its slideshow animation.
		actions.setCompletionListener(animalActioncompletedListener);

		animal.action(actions);

		// Incremented after the actor is added, so the next call shows the following animal.
		sliderCount++;

	}

	/**
	 * The given animal is the one currently shown: the next animal is brought in first, then this
	 * one moves to x = -animalMaxSize in 0.5 s while fading out in 0.2 s, and it is removed from
	 * the slideshow group when both finish.
	 */
	public void startSlideShow(final AnimalActor animal) {

		setSlideShow();
		final float tweenTime = 0.5f;

		OnActionCompleted animalActioncompletedListener = new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				Actor animal = action.getTarget();
				slideShowContainer.removeActor(animal);

			}
		};

		Parallel actions = Parallel.$(
				MoveTo.$(-Global.animalMaxSize, animal.y, tweenTime),
				FadeOut.$(tweenTime - 0.3f));

		actions.setCompletionListener(animalActioncompletedListener);

		animal.action(actions);

	}

	public Boolean getSlideShowFlag() {
		return slideShowFlag;
	}

	public void addAdIcon(final AdData adData) {

		// The icon texture is read from external storage under this cache folder, using the file
		// name taken from the ad's icon URL.
		String path = "/Android/data/com.taldetor.android.game.kidgame"
				+ "/.cache/.adcache/"
				+ Utils.getFileName(adData.iconUrl);

		TextureRegion adTextureRegion = new TextureRegion(new Texture(
				Gdx.files.external(path)));
		adTextureRegion.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		adDialogBtn = new ButtonActor("", adTextureRegion);

		adDialogBtn.originX = adDialogBtn.originY = 0;

		// Sizes the icon by screen height: 0.75 at 320, 1.5 at 600, otherwise unscaled.
		if (Global.SIZE[0] == 320) {
			adDialogBtn.scaleX = adDialogBtn.scaleY = 0.75f;
		} else if (Global.SIZE[0] == 600) {
			adDialogBtn.scaleX = adDialogBtn.scaleY = 1.5f;
		}

		adDialogBtn.x = 10;
		// With the origin at the bottom-left corner, scaling grows the icon upward, so this y
		// leaves its top edge 10 units below the stage top; a 64-high icon at scale 1 on a
		// 480-high stage gets y = 406.
		adDialogBtn.y = height - adDialogBtn.scaleX * adDialogBtn.height - 10;

		adDialogBtn.clickListener = new ClickListener() {

			// The dialog is built and shown through Kidgame's runOnUiThread rather than directly
			// from the click handler.
			Runnable openAdDialogRunnable = new Runnable() {

				@Override
				public void run() {
					InstallAdDialog adDialog = new InstallAdDialog(Kidgame
							.$().roActivity, adData);
					adDialog.show();
				}
			};

			@Override
			public void click(Actor actor) {
				Kidgame.$().runOnUiThread(openAdDialogRunnable);
			}

		};

		addActor(adDialogBtn);
	}

}
