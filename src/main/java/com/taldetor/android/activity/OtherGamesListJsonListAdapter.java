/*
 * Binds a list of JSON game entries to rows showing the app name and an icon fetched from a URL.
 * Each position's row is inflated once, filled, and stored in an array indexed by position. Later
 * requests reuse that stored row and ignore convertView. notifyDataSetChanged replaces the array
 * so every row is rebuilt. Icon loading is passed to OtherGamesListImageReceiver together with the
 * row's holder, the callback and a signature of the URL.
 */
package com.taldetor.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.SinContext;
import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.Signer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherGamesListJsonListAdapter extends ArrayAdapter<JSONObject> {
	
	private ArrayList<JSONObject> items;
	private OtherGamesListImageReceivedCallback imageRenderCallback = null;
	private View[] cache;
	private String puzzleMarketUrl = "http://market-host.example/android/market/";
	
	public OtherGamesListJsonListAdapter(Context context, int textViewResourceId, ArrayList<JSONObject> items, OtherGamesListImageReceivedCallback imageLoadedCallback) {
		super(context, textViewResourceId, items);
		this.items = items;
		imageRenderCallback = imageLoadedCallback;
		 // Sized to the list at construction, so positions must stay below the item count at that
		 // time until notifyDataSetChanged resizes it.
		 cache = new View[items.size()];
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
        // Reallocating the cache drops every cached row, so all rows are rebuilt from the new
        // items on the next request.
        cache = new View[items.size()];    	
    }
	
	@Override
	public int getCount() {
	    return items.size();
	}
	
	@Override
	public JSONObject getItem(int position) {
	    return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    // The id is just the position, so it changes when items move.
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    if (cache[position] == null) {
            Holder h = new Holder();
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.si_common_othergames_list_item, null);
            h.image = (ImageView) v.findViewById(R.id.list_item_image);
            h.text = (TextView) v.findViewById(R.id.list_item_text);
            JSONObject item = items.get(position);
			if (item != null) {
                try {
                	
	            	h.text.setText(item.getString("app_name"));
	            	
	            	// The URL is this base followed by app_package and "/icon.png"; for package
	            	// "a.b" it ends in "a.b/icon.png".
	            	String url = puzzleMarketUrl + item.getString("app_package") + "/icon.png";
	            	Signer signer = SinContext.getContext().getSigner();
	            	new OtherGamesListImageReceiver(url, imageRenderCallback, h, signer.getSignature(url));
	            	
				} catch (JSONException e) {
					// If app_name is present but app_package is missing, the name set above is
					// overwritten here and no icon request is made.
					h.text.setText("Failed Reading Name");
				}
            }
            // Cached even when the item is null, leaving that row permanently blank until the
            // cache is reset.
            cache[position] = v;
        }
	    return cache[position];
	}
}
