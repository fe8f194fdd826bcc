/*
 * Converts org.json trees into plain Java collections recursively, and wraps a map back into a
 * JSONObject.
 */
package com.taldetor.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

	public static HashMap toMapWithThrows(JSONObject jsonobject) throws JSONException {
		return toMap(jsonobject);
	}

	public static JSONObject toJson(java.util.HashMap hashmap) {
		return new JSONObject(hashmap);
	}

	private static HashMap toMap(JSONObject jsonobject) throws JSONException {
		HashMap hashmap = new HashMap();
		// Key order in the result follows HashMap, not the order of the JSON text.
		Iterator iterator = jsonobject.keys();
		do {
			if (!iterator.hasNext())
				break;
			String key = (String) iterator.next();
			hashmap.put(key, toMapOrList(jsonobject.opt(key)));
		} while (true);
		return hashmap;
	}

	private static ArrayList toList(JSONArray jsonarray) throws JSONException {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < jsonarray.length(); i++)
			arraylist.add(toMapOrList(jsonarray.opt(i)));

		return arraylist;
	}

	/**
	 * JSONObject.NULL becomes Java null, arrays become ArrayList and objects become HashMap; any
	 * other value passes through unchanged. For example, {"a":[1,{"b":null}]} yields {a=[1,
	 * {b=null}]}.
	 */
	private static Object toMapOrList(Object obj) throws JSONException {
		if (JSONObject.NULL.equals(obj))
			obj = null;
		else if (obj instanceof JSONArray)
			obj = toList((JSONArray) obj);
		else if (obj instanceof JSONObject)
			obj = toMap((JSONObject) obj);
		return obj;
	}
}
