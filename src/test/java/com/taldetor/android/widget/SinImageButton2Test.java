/*
 * Checks that SinImageButton2 draws its pressed image while pressed and its normal image
 * otherwise, by comparing the centre pixel of the drawn button with the centre pixel of each
 * drawable.
 */
package com.taldetor.android.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.taldetor.android.ui.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinImageButton2Test {

	/**
	 * Draws the button into a 20×20 bitmap and samples pixel (10, 10).
	 */
	private static int centre(SinImageButton2 button) {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		return bitmap.getPixel(10, 10);
	}

	private static int middle(int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void showsPressedImageWhilePressed() {
		SinImageButton2 button = new SinImageButton2(RuntimeEnvironment.getApplication());
		// Images are given by resource name, not by id.
		button.setImageResourceNormal("icon");
		button.setImageResourcePressed("ic_menu_favorite_on");
		// Gives the button a 20×20 size; without a layout it would draw nothing into the bitmap.
		button.layout(0, 0, 20, 20);
		int normal = centre(button);
		button.setPressed(true);
		int pressed = centre(button);
		assertEquals(middle(R.drawable.ic_menu_favorite_on), pressed);
		assertEquals(middle(R.drawable.icon), normal);
		button.setPressed(false);
		assertEquals(normal, centre(button));
	}
}
