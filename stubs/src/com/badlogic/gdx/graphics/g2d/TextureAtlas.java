/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): named regions of packed pages. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the text pack format: a page begins with its image's file name (in the pack's folder) and
 * its "key: value" settings; each region follows as its name, then indented rotate, xy, size, orig,
 * offset and index lines. A blank line starts the next page.
 */
public class TextureAtlas {
	public static class AtlasRegion extends TextureRegion {
		public String name;
		public int index;
		public float offsetX, offsetY;
		public int packedWidth, packedHeight, originalWidth, originalHeight;

		AtlasRegion(Texture texture, String name) {
			super(texture, 0, 0, 0, 0);
			this.name = name;
		}
	}

	private final ArrayList<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(FileHandle packFile) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()));
		try {
			Texture page = null;
			AtlasRegion region = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					page = null;
					region = null;
				} else if (page == null) {
					page = new Texture(packFile.sibling(line));
				} else if (line.indexOf(':') < 0) {
					region = new AtlasRegion(page, line);
					regions.add(region);
				} else if (region != null) {
					readValue(region, line);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read atlas: " + packFile, e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	private static void readValue(AtlasRegion region, String line) {
		String key = line.substring(0, line.indexOf(':')).trim();
		String[] values = line.substring(line.indexOf(':') + 1).split(",");
		if (key.equals("xy")) {
			region.regionX = Integer.parseInt(values[0].trim());
			region.regionY = Integer.parseInt(values[1].trim());
		} else if (key.equals("size")) {
			region.packedWidth = region.regionWidth = Integer.parseInt(values[0].trim());
			region.packedHeight = region.regionHeight = Integer.parseInt(values[1].trim());
		} else if (key.equals("orig")) {
			region.originalWidth = Integer.parseInt(values[0].trim());
			region.originalHeight = Integer.parseInt(values[1].trim());
		} else if (key.equals("offset")) {
			region.offsetX = Integer.parseInt(values[0].trim());
			region.offsetY = Integer.parseInt(values[1].trim());
		} else if (key.equals("index")) {
			region.index = Integer.parseInt(values[0].trim());
		}
	}

	/** The first region of that name, or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions) {
			if (region.name.equals(name))
				return region;
		}
		return null;
	}

	/** An ArrayList of the regions of that name, in index order. */
	public List<AtlasRegion> findRegions(String name) {
		ArrayList<AtlasRegion> found = new ArrayList<AtlasRegion>();
		for (AtlasRegion region : regions) {
			if (region.name.equals(name))
				found.add(region);
		}
		Collections.sort(found, new Comparator<AtlasRegion>() {
			@Override
			public int compare(AtlasRegion a, AtlasRegion b) {
				return Integer.compare(a.index, b.index);
			}
		});
		return found;
	}
}
