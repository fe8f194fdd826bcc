/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a bitmap font. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads from the .fnt text file the line height ("common lineHeight=") and each character's advance
 * ("char id= ... xadvance="), so text can be measured.
 */
public class BitmapFont {
	private final TextureRegion region;
	private final HashMap<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private float lineHeight;

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("common "))
					lineHeight = value(line, "lineHeight");
				else if (line.startsWith("char "))
					advances.put(value(line, "id"), value(line, "xadvance"));
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read font: " + fontFile, e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		region = new TextureRegion(new Texture(imageFile));
	}

	private static int value(String line, String key) {
		for (String part : line.split("\\s+")) {
			if (part.startsWith(key + "="))
				return Integer.parseInt(part.substring(key.length() + 1));
		}
		return 0;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	/** The sum of the characters' advances; a character the font lacks adds nothing. */
	public float getWidth(CharSequence text) {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			Integer advance = advances.get((int) text.charAt(i));
			if (advance != null)
				width += advance;
		}
		return width;
	}
}
