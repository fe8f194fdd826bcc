/*
 * Plays MP3 files from the internal "snd/" folder through libGDX Music objects held in static
 * slots. Each play method builds a new Music for the given name, e.g. "dog" becomes "snd/dog.mp3",
 * and starts it. The animal and button slots dispose their previous sound first, while the
 * soundtrack and slide-show slots dispose each other, so only one background track plays.
 */
package com.taldetor.android.game.kidgame.manager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class SoundManager{ 
	public static boolean isPlaySound = false;
	public static Music soundAnimal;
	public static Music buttonSound;
	public static Music soundSlideShow;
	public static Music soundTrack;
	
	public static void play(String soundName) {
		if(SoundManager.soundAnimal != null)
			disposeSoundAnimal();

		String fileName = "snd/"+soundName+".mp3";
		soundAnimal = Gdx.audio.newMusic(Gdx.files.getFileHandle(fileName, Files.FileType.Internal));
		soundAnimal.setLooping(false);
		soundAnimal.play();			
	}
	
	public static void playButtonSound(String soundName) {
		if(SoundManager.buttonSound != null)
			SoundManager.buttonSound.dispose();

		String fileName = "snd/"+soundName+".mp3";
		SoundManager.buttonSound = Gdx.audio.newMusic(Gdx.files.getFileHandle(fileName,Files.FileType.Internal));
		SoundManager.buttonSound.setLooping(false);
		SoundManager.buttonSound.play();
	}

	/**
	 * A soundtrack that is already playing is left alone. When soundTrack is still null, isPlaying
	 * throws and the catch lets a new track start.
	 */
	public static void playSoundTrack(String soundName, Boolean isLooping) {
		try {
			if(soundTrack.isPlaying())
				return;
		} catch (Exception e) { }
		if(SoundManager.soundSlideShow != null)
			SoundManager.disposeSlideShow();

		String fileName = "snd/" + soundName+".mp3";
		soundTrack = Gdx.audio.newMusic(Gdx.files.getFileHandle(fileName,Files.FileType.Internal));
		soundTrack.setLooping(isLooping);
		// Background tracks play at 60% volume, quieter than the clips, which keep the default
		// volume.
		soundTrack.setVolume(0.6f);
		soundTrack.play();
	}
	
	public static void playSlideShow(String soundName, Boolean isLooping) {
		if(SoundManager.soundTrack != null)
			SoundManager.disposeSoundTrack();

		String fileName = "snd/"+soundName+".mp3";
		soundSlideShow = Gdx.audio.newMusic(Gdx.files.getFileHandle(fileName,Files.FileType.Internal));
		soundSlideShow.setVolume(0.6f);
		soundSlideShow.play();
		
		// Looping is set after playback starts; it decides what happens when the clip reaches its
		// end.
		soundSlideShow.setLooping(isLooping);
	}
	
	public static void disposeSoundAnimal(){
		soundAnimal.dispose();
	}
	
	public static void disposeSlideShow(){
		soundSlideShow.dispose();
	}
	
	public static void disposeSoundTrack(){
		soundTrack.dispose();
	}
	
}
