/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): file access. */
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

/**
 * Internal files are the app's assets, External ones lie under the external storage root.
 */
public class Files {
	public enum FileType {
		Internal, External
	}

	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle getFileHandle(String path, FileType type) {
		return new FileHandle(path, type, assets);
	}

	public FileHandle internal(String path) {
		return getFileHandle(path, FileType.Internal);
	}

	public FileHandle external(String path) {
		return getFileHandle(path, FileType.External);
	}
}
