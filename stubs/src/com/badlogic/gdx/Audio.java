/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the sound device. */
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
	/** Opens the file, which must exist; the music only keeps its state. */
	public Music newMusic(FileHandle file) {
		return new Music(file);
	}
}
