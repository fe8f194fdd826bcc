/*
 * Holds one advertisement decoded from a server JSON object plus its image and icon bitmaps. The
 * constructor reads fixed keys and throws JSONException if any is missing or the wrong type. The
 * bitmaps stay null until the setters are called, and InstallAdDialog reads them when it is built.
 */
package com.taldetor.android.game.kidgame.data;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
	public AdData(JSONObject json) throws JSONException {
		this.id = json.getInt("ad_id");
		this.probability = json.getInt("probability");
		this.iconUrl = json.getString("icon_url");
		this.imageUrl = json.getString("image_url");
		this.actionUrl = json.getString("action_url");
		this.title = json.getString("title");
		this.description = json.getString("description");
		this.packageName = json.getString("package_name");
	}

	public AdData() {}

	public int id;
	public int probability;
	public String iconUrl;
	public String imageUrl;
	public String actionUrl;
	public String title;
	public String description;
	public String packageName;
	
	private Bitmap image;
	private Bitmap icon;

	public void setImage(Bitmap bitmap) {
		this.image = bitmap;
	}
	
	public void setIcon(Bitmap bitmap) {
		this.icon = bitmap;
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public Bitmap getIcon() {
		return icon;
	}
}
