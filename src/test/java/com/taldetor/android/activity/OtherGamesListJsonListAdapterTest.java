/*
 * Tests that OtherGamesListJsonListAdapter builds one row per game object. A game with app_name
 * and app_package shows its name, and its icon is fetched from the market path with a sig
 * parameter from SinContext's Signer. The loaded icon is handed to the callback together with the
 * row's holder. A game missing either field reads Failed Reading Name and gets no icon.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.SinContext;
import com.taldetor.android.ui.common.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OtherGamesListJsonListAdapterTest {

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.list_item_text)).getText().toString();
	}

	@Test
	public void rowPerGameWithNameAndSignedIcon() throws Exception {
		StandInServer server = StandInServer.start();
		server.useAsProxy();
		try {
			ArrayList<JSONObject> games = new ArrayList<JSONObject>();
			games.add(new JSONObject("{app_name:'Zoo',app_package:'com.a.zoo'}"));
			games.add(new JSONObject("{app_name:'No package'}"));
			final List<Holder> received = new ArrayList<Holder>();
			OtherGamesListJsonListAdapter adapter = new OtherGamesListJsonListAdapter(RuntimeEnvironment.getApplication(), 0, games,
					(holder, image) -> received.add(holder));
			View row = adapter.getView(0, null, null);
			View noPackage = adapter.getView(1, null, null);
			// a game added later gets a row once the adapter is told
			games.add(new JSONObject("{app_package:'com.a.noname'}"));
			adapter.notifyDataSetChanged();
			View noName = adapter.getView(2, null, null);

			// Up to 100 polls of 20 ms for the icon callback, idling the main looper each time.
			for (int i = 0; i < 100 && received.isEmpty(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			assertEquals("Zoo", text(row));
			ImageView image = (ImageView) row.findViewById(R.id.list_item_image);
			assertSame(image, received.get(0).image);
			assertEquals(64, image.getDrawable().getIntrinsicWidth());
			// The full URL, host included, is what gets signed, while the request reaches the
			// server under the same path.
			String url = "http://market-host.example/android/market/com.a.zoo/icon.png";
			List<StandInServer.Request> asked = server.requests("/android/market/com.a.zoo/icon.png");
			assertEquals(1, asked.size());
			assertEquals(SinContext.getContext().getSigner().getSignature(url), asked.get(0).params().get("sig"));

			assertEquals("Failed Reading Name", text(noPackage));
			assertEquals("Failed Reading Name", text(noName));
			assertNull(((ImageView) noName.findViewById(R.id.list_item_image)).getDrawable());
			// Only Zoo's row got an icon; the rows missing a field never reached the callback.
			assertEquals(1, received.size());
		} finally {
			StandInServer.clearProxy();
			server.stop();
		}
	}
}
