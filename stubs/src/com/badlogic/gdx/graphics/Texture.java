/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): an image. */
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads only the image's size; the file must exist.
 */
public class Texture {
	public enum TextureFilter {
		Nearest, Linear
	}

	private final int width, height;

	public Texture(FileHandle file) {
		InputStream in = file.read();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			width = Math.max(options.outWidth, 0);
			height = Math.max(options.outHeight, 0);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void bind() {
	}
}
