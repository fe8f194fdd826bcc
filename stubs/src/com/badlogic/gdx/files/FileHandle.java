/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): a file by path and type. */
package com.badlogic.gdx.files;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
	private final String path;
	private final FileType type;
	private final AssetManager assets;

	public FileHandle(String path, FileType type, AssetManager assets) {
		this.path = path;
		this.type = type;
		this.assets = assets;
	}

	/** A file of the same type in this file's folder. */
	public FileHandle sibling(String name) {
		int slash = path.lastIndexOf('/');
		return new FileHandle(path.substring(0, slash + 1) + name, type, assets);
	}

	/** Throws a RuntimeException naming the file when it is not there. */
	public InputStream read() {
		try {
			if (type == FileType.Internal)
				return assets.open(path);
			return new FileInputStream(new File(Environment.getExternalStorageDirectory(), path));
		} catch (IOException e) {
			throw new RuntimeException("Cannot read file: " + path + " (" + type + ")", e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
