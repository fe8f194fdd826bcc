/*
 * Exercises the helper classes of the util package on Robolectric's application context. Each test
 * drives one or two helpers through stored, missing and wrong-typed inputs, so the asserts record
 * how each one falls back: to a default, to null, "", 0 or false, or to an exception.
 */
package com.taldetor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.taldetor.android.game.kidgame.R;
import com.taldetor.mutitouch.MultitouchChecker;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {
	public static String text = "t";
	public static int number = 7;
	/**
	 * Shared by every test as the target of file storage, manifest reads, package manager features
	 * and resource lookups.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void jsonPersisterKeepsJsonAndFallsBackToDefault() throws Exception {
		JsonPersister p = new JsonPersister();
		JSONObject def = new JSONObject();
		JSONArray defArr = new JSONArray();
		// Nothing is stored under "k" yet, so the very default instance comes back, not a copy.
		assertSame(def, p.getJsonObjForKey(c, "k", def));
		assertTrue(p.putJsonObjForKey(c, "k", new JSONObject("{\"a\":1}")));
		assertEquals(1, p.getJsonObjForKey(c, "k", def).getInt("a"));
		// Key "k" holds an object, not an array, so the array read falls back to the default.
		assertSame(defArr, p.getJsonArrayForKey(c, "k", defArr));
		assertTrue(p.putJsonArrayForKey(c, "arr", new JSONArray("[1,2]")));
		assertEquals(2, p.getJsonArrayForKey(c, "arr", defArr).length());
		// Storing null is accepted, and the later read of "k" falls back to the default again.
		assertTrue(p.putJsonObjForKey(c, "k", null));
		assertSame(def, p.getJsonObjForKey(c, "k", def));
		// Creates a zero-length file named "empty" in app storage; reading that key still yields
		// the default.
		c.openFileOutput("empty", 0).close();
		assertSame(def, p.getJsonObjForKey(c, "empty", def));
	}

	@Test
	@SuppressWarnings("rawtypes")
	public void jsonUtilsAndManifestData() throws Exception {
		// Nested objects become maps and arrays become lists, with JSON null turned into Java null
		// inside the list and as a map value.
		HashMap m = JsonUtils.toMapWithThrows(new JSONObject("{\"a\":{\"b\":[1,null,{\"c\":\"d\"}]},\"n\":null}"));
		assertEquals(Arrays.asList(1, null, Collections.singletonMap("c", "d")), ((Map) m.get("a")).get("b"));
		assertTrue(m.containsKey("n"));
		assertNull(m.get("n"));
		assertEquals("d", JsonUtils.toJson(new HashMap<String, String>(Collections.singletonMap("c", "d"))).getString("c"));

		// Before any metadata is set, a missing key reads as null or false, but getInt throws
		// NullPointerException.
		assertNull(ManifestData.getString(c, "key"));
		assertFalse(ManifestData.getBoolean(c, "key"));
		try {
			ManifestData.getInt(c, "key");
			fail();
		} catch (NullPointerException expected) {
		}
		Bundle meta = new Bundle();
		meta.putString("s", "v");
		meta.putInt("i", 3);
		meta.putBoolean("b", true);
		// Puts the bundle into Robolectric's package info for this app, which ManifestData then
		// reads.
		shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData = meta;
		assertEquals("v", ManifestData.getString(c, "s"));
		assertEquals(3, ManifestData.getInt(c, "i"));
		assertTrue(ManifestData.getBoolean(c, "b"));
	}

	@Test
	public void reflectionUtilsAndMultitouchChecker() throws Exception {
		// Reads the public static fields text and number of this class; an absent field yields ""
		// or 0.
		assertEquals("t", ReflectionUtils.getStaticFieldAsString(getClass(), "text"));
		assertEquals("", ReflectionUtils.getStaticFieldAsString(getClass(), "missing"));
		assertEquals(Integer.valueOf(7), ReflectionUtils.getStaticFieldAsInteger(getClass(), "number"));
		assertEquals(Integer.valueOf(0), ReflectionUtils.getStaticFieldAsInteger(getClass(), "missing"));
		try {
			// number is an int, so reading it as a String fails with ClassCastException.
			ReflectionUtils.getStaticFieldAsString(getClass(), "number");
			fail();
		} catch (ClassCastException expected) {
		}
		// Parameter types are passed as class names; this builds a StringBuilder from "ab".
		assertEquals("ab", ReflectionUtils.createObject("java.lang.StringBuilder", new String[] { "java.lang.String" }, "ab").toString());
		// An unknown class name gives null rather than an exception.
		assertNull(ReflectionUtils.createObject("no.Such", new String[0]));
		assertEquals("el", ReflectionUtils.invokeMethod("java.lang.String", "substring", new String[] { "int", "int" }, "hello", 1, 3));
		// A null target invokes the static Integer.valueOf.
		assertEquals(42, ReflectionUtils.invokeMethod("java.lang.Integer", "valueOf", new String[] { "java.lang.String" }, null, "42"));
		assertNull(ReflectionUtils.invokeMethod("java.lang.String", "nope", new String[0], "x"));
		// isEmpty is found although Stack only inherits it; the method's declaring class is
		// Vector.
		assertEquals(Vector.class, ReflectionUtils.getMethodWithNoParams(Stack.class, "isEmpty").getDeclaringClass());
		try {
			ReflectionUtils.getMethodWithNoParams(Stack.class, "nope");
			fail();
		} catch (NoSuchMethodException expected) {
		}
		// The test expects the API level that Robolectric emulates for this run to be 35.
		assertEquals(35, ReflectionUtils.getSdkInt());
		assertTrue(ReflectionUtils.isApiMoreThan4());
		assertFalse(ReflectionUtils.isApiLessThan4());
		// With the back camera off and the front one on, a camera still counts as supported.
		shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		shadowOf(c.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
		assertTrue(ReflectionUtils.isCameraSupported(c));
		shadowOf(c.getPackageManager()).setSystemFeature("android.hardware.camera.front", false);
		assertFalse(ReflectionUtils.isCameraSupported(c));

		assertTrue(MultitouchChecker.getInstance().hasMultitouch());
		String sdk = Build.VERSION.SDK;
		try {
			// getInstance caches its instance, so it is cleared to make the check run again
			// against SDK "4".
			MultitouchChecker.instance = null;
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "4");
			assertFalse(MultitouchChecker.getInstance().hasMultitouch());
		} finally {
			// Restores SDK and clears the cached instance so later tests see the real level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
			MultitouchChecker.instance = null;
		}
	}

	@Test
	public void resManagerFindsTheAppsResourcesByName() {
		assertTrue(ResManager.isResIdExists(c, "string", "app_type"));
		assertFalse(ResManager.isResIdExists(c, "string", "nope"));
		// An unknown resource type gives false, even for a name that exists as a drawable.
		assertFalse(ResManager.isResIdExists(c, "notype", "icon"));
		assertEquals(R.drawable.icon, ResManager.getResId(c, "drawable", "icon"));
		try {
			// A missing drawable makes getResId fail with AssertionError rather than return 0.
			ResManager.getResId(c, "drawable", "nope");
			fail();
		} catch (AssertionError expected) {
		}
		assertEquals(R.string.app_name, ResManager.getResStringId(c, "app_name"));
		assertEquals(0, ResManager.getResStringId(c, "nope"));
		assertEquals(R.drawable.ic_menu_favorite_on, ResManager.getResDrawableId(c, "ic_menu_favorite_on"));
		// dialog_exit is expected to hold two strings.
		assertEquals(2, c.getResources().getStringArray(ResManager.getResArrayId(c, "dialog_exit")).length);
		assertEquals(0, ResManager.getResArrayId(c, "nope"));
	}
}
