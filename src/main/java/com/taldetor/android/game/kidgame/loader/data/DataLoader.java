/*
 * Fetches game files over HTTP into external storage and reads them back. downloadIfNotExist and
 * loadImage keep a file on disk after its first download, so later calls read the stored copy.
 * downloadFile and downloadAndUnzipResources always fetch, and every fetch goes through
 * getStreamFromUrl, which opens a GET with caching turned off. The class also deletes files and
 * directory trees and decodes cached images into bitmaps.
 */
package com.taldetor.android.game.kidgame.loader.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.taldetor.android.L;
import com.taldetor.android.game.kidgame.util.Constants;
import com.taldetor.android.game.kidgame.util.Utils;
import com.taldetor.android.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataLoader implements Constants{
	/**
	 * The relative path is appended directly to the external storage root, so it should begin with
	 * "/". An existing file is returned as it is, without checking whether it is complete or up to
	 * date.
	 */
	public static File downloadIfNotExist(String url, String fileRelativePath, DownloadListener downloadListener) throws Exception{
		File f = new File(Environment.getExternalStorageDirectory() + fileRelativePath);
		if(!f.exists()){
			// This is the text after the last slash, e.g. "/a/b/icon.png" gives "icon.png"; it is
			// used only in the listener message.
			String fileName = fileRelativePath.substring(fileRelativePath.lastIndexOf("/")+1, fileRelativePath.length());
			if(downloadListener != null)
				downloadListener.onDownload("Downloading " + fileName + " file...");
			f = downloadFile(url, fileRelativePath);					
		}
		
		return f;
	}
	
	public static File downloadFile(String url, String fileRelativePath) throws Exception {
		// The random "?t=" suffix is added only to the logged text, not to the requested URL.
		L.d("NetUtils.downloadImage()-", url + "?t=" + Math.random(), " dirRelativeToRoot:", fileRelativePath);
		long startTime = System.currentTimeMillis();
		
		InputStream is = getStreamFromUrl(url);
		String fileName = fileRelativePath.substring(fileRelativePath.lastIndexOf("/")+1, fileRelativePath.length());
		// This is everything before the last slash, e.g. "/a/b" for "/a/b/icon.png"; a path with
		// no slash makes substring(0, -1) throw.
		String dirName = fileRelativePath.substring(0, fileRelativePath.lastIndexOf("/"));
		File f = FileUtils.writeSdCard(dirName, fileName, is);
		
		long downloadTime = System.currentTimeMillis() - startTime;
		
		L.d("~NetUtils.downloadImage()-", url, " downloadTime:", downloadTime);
		return f;
	}
	
	/**
	 * The archive is read straight from the connection, without a temporary file. Entry names are
	 * joined to path by plain concatenation, so path should end with a separator.
	 */
	public static void downloadAndUnzipResources(String url, String path) throws IOException {
		InputStream is = null;
		ZipInputStream zis = null;
		try {
			is = getStreamFromUrl(url);
			zis = new ZipInputStream(is);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				try {
					String filename = ze.getName();
					// skip entries that would end up outside the target directory
					if (!new File(path + filename).getCanonicalPath().startsWith(new File(String.valueOf(path)).getCanonicalPath()))
						continue;
					// Need to create directories if not exists, or
					// it will generate an Exception...
					if (ze.isDirectory()) {
						File dir = new File(path  + filename);
						dir.mkdirs();
						continue;
					}
					FileOutputStream fout = null;
					try {
						byte[] buffer = new byte[1024];
						int len;
						// A file entry whose parent directory has not been created by an earlier
						// directory entry makes this constructor throw.
						fout = new FileOutputStream(path  + filename);
						// On a ZipInputStream, read returns -1 at the end of the current entry,
						// not at the end of the whole archive.
						while ((len = zis.read(buffer)) != -1){
							fout.write(buffer, 0, len);
						}
					} finally {
						// we must always close the output file
						if (fout != null)
							fout.close();
					}
				} finally {
					zis.closeEntry();
				}
			}
		} finally{
			// Close errors are swallowed so they cannot hide an exception thrown from the try
			// block.
			try {
				if(is != null) is.close();
				if(zis != null) zis.close();
			}catch (Exception e) { }
		}
	}
	
	public static InputStream getStreamFromUrl(String url) throws IOException {
		URL urlObject = new URL(url);
		HttpURLConnection urlConn = (HttpURLConnection) urlObject.openConnection();
		setConnParams(urlConn);
		return new  BufferedInputStream(urlConn.getInputStream());
	}
	
	/**
	 * Turning off caches and sending no-cache headers makes each request go to the server instead
	 * of being answered from an HTTP cache.
	 */
	public static void setConnParams(HttpURLConnection urlConn) throws ProtocolException {
		urlConn.setDefaultUseCaches(false);
		urlConn.setAllowUserInteraction(true);
		urlConn.setUseCaches( false );
		urlConn.setRequestMethod("GET");
		urlConn.setRequestProperty("Pragma", "no-cache");
		urlConn.setRequestProperty("Cache-Control", "no-cache");
		urlConn.setRequestProperty("Expires", "-1");
	}
	
	
	public interface DownloadListener {
		public void onDownload(String message);
	}
	
	public interface DownloadCompleteListener {
		public void onDownloadComplete(boolean success, Object data);
	}
	
//-------------FILE UTILS----------------
	public static boolean clearDir(File inputDir){
	    // Deletion is depth first: children are removed before their directory, because delete
	    // fails on a non-empty directory. Only the result for inputDir itself is returned, and
	    // failures on children are ignored. A plain file is simply deleted.
	    if(inputDir.isDirectory()){
	        String[] children = inputDir.list();
	        for(int i=0; i<children.length; i++){
	            clearDir(new File(inputDir, children[i]));
	        }
	    }
	    return inputDir.delete();
	}
	
	public static boolean deleteFile(String path) {
		// The result is true only if FileUtils.deleteFromSd returns without throwing.
		boolean result = false;
		try{
			FileUtils.deleteFromSd(path, false);
			result = true;
		}catch (Exception e) { e.printStackTrace(); }
		return result;
	}

	public static Bitmap loadImage(String url) {
		Bitmap img = null;
		try {
			// The image is cached under the app's ad cache directory and keyed by the name
			// Utils.getFileName derives from the URL, so two URLs with the same derived name share
			// one file.
			String fileRelativePath = "/Android/data/com.taldetor.android.game.kidgame/.cache/.adcache/"+Utils.getFileName(url);
			File imgFile = downloadIfNotExist(url, fileRelativePath, null);
			FileInputStream fis = new FileInputStream(imgFile);
			img = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) { e.printStackTrace(); }
		// The result is null when any step throws, or when BitmapFactory cannot decode the file.
		return img;
    }
}
