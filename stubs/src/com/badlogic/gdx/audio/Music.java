/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a piece of music. */
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

/**
 * Nothing is heard; it keeps the state a player would have. A disposed music does not play again.
 */
public class Music {
	private volatile boolean playing, looping, disposed;
	private volatile float volume = 1;

	public Music(FileHandle file) {
		try {
			file.read().close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void play() {
		if (!disposed)
			playing = true;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return looping;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void dispose() {
		playing = false;
		disposed = true;
	}
}
