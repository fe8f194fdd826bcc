/*
 * Stores JSON objects and arrays as private app files named by a key, and reads them back. Each
 * put writes the value's text as UTF-8, replacing any earlier file, or deletes the file when given
 * null. Each get reads the whole file and parses it, returning the caller's default when the file
 * is missing, empty or unparseable. Puts report success as a boolean, while gets swallow any
 * exception.
 */
package com.taldetor.android.util;

import android.content.Context;

import com.taldetor.android.L;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPersister {
    
    private static final String LOG_TAG = JsonPersister.class.getSimpleName() + " - ";
    
    /**
     * Reads the file into one buffer sized by available(), then parses it. Any exception leaves
     * defaultValue as the result, so a caller cannot tell a missing file from bad JSON.
     */
    public JSONObject getJsonObjForKey(Context context, String key, JSONObject defaultValue) {
        JSONObject json = defaultValue;
        try {
            FileInputStream fis = context.openFileInput(key);
            byte[] b = new byte[fis.available()];
            fis.read(b);
            fis.close();
            String jsonFileString = new String(b);
            // An empty file keeps the default instead of being handed to JSONObject, which would
            // throw on empty text.
            if (jsonFileString != null && jsonFileString.length() > 0){
                json = new JSONObject(jsonFileString);
            }  
        } catch (Exception e) {
            }
        return json;
    }
    
    public boolean putJsonObjForKey(Context context, String key, JSONObject jsonValue)
    {
        boolean result = true;
        // Null means remove: the key's file is deleted and true is returned whether or not a file
        // existed.
        if (jsonValue == null)
        {
            context.deleteFile(key);
        }
        else
        {
            // Private mode, so existing content is replaced rather than appended to. The
            // stream is closed even when the write fails.
            try (FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE))
            {
                      fos.write(jsonValue.toString().getBytes("UTF-8"));
            } catch (Exception e)
            {
                L.e(LOG_TAG, "putJsonForKey() failed", e);
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Same read-and-parse path as getJsonObjForKey, but parses the text as a JSONArray.
     */
    public JSONArray getJsonArrayForKey(Context context, String key, JSONArray defaultValue) {
        JSONArray json = defaultValue;
        try {
            FileInputStream fis = context.openFileInput(key);
            byte[] b = new byte[fis.available()];
            fis.read(b);
            fis.close();
            String jsonFileString = new String(b);
            if (jsonFileString != null && jsonFileString.length() > 0){
                json = new JSONArray(jsonFileString);
            }  
        } catch (Exception e) {
            }
        return json;
    }
    
    /**
     * Same as putJsonObjForKey except that failures are caught by type; only the encoding failure
     * is logged through L, while the others just print a stack trace.
     */
    public boolean putJsonArrayForKey(Context context, String key, JSONArray jsonValue)
    {
        boolean result = true;
        if (jsonValue == null)
        {
            context.deleteFile(key);
        }
        else
        {
            try (FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE))
            {
                      fos.write(jsonValue.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                L.e(LOG_TAG, "putJsonForKey() failed", e);
                result = false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
