/*
 * Wraps a Google Analytics tracker behind a single shared instance and forwards page views, events
 * and dispatches as messages to a background HandlerThread, where handleMessage calls the tracker.
 * Local actions go the same way but are appended to a log file under external storage;
 * resetLocalTracker moves that file to a "_ready" name, which getLocalTrackerData reads.
 * getInstance returns a do-nothing subclass when there is no context or analytics were turned off
 * first. startGoogleAnalytics opens the session that later page views and events report into.
 */
package com.taldetor.android.game.kidgame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Very simple analytics util
 * 
 * Passes calls to Google Analytics through a Handler running on its own
 * thread
 * 
 */
public class AnalyticUtils implements Handler.Callback {

    /**
     * Scope passed with the two custom variables set on the first run.
     */
    private final static int VISITOR_SCOPE = 1;

    private static final String FIRST_RUN_KEY = "firstRun";

    /**
     * Message codes 1 to 4, told apart in handleMessage.
     */
    private static final int MSG_TRACK_PAGE_VIEW = 1;
    private static final int MSG_TRACK_EVENT = MSG_TRACK_PAGE_VIEW + 1;
    private static final int MSG_DISPATCH = MSG_TRACK_EVENT + 1;
    private static final int MSG_TRACK_LOCAL_ACTION = MSG_DISPATCH + 1;

    public static final String PROP_KEY_GOOGLE_ANALYTICS = "googleAnalytics";

    /**
     * Starts true. Each real instance sets it from whether taldetor.properties has a
     * googleAnalytics key. It gates page views, events and session start and stop, but not
     * dispatch or local actions.
     */
    private static boolean ANALYTICS_ENABLED = true;

    /**
     * Set by the first getInstance call; later calls return it whatever context or enabled value
     * they see.
     */
    private static AnalyticUtils sInstance = null;
    /**
     * Read only when the instance is first made, so setEnabled has effect only before the first
     * getInstance.
     */
    private static boolean enabled = true;
    
    GoogleAnalyticsTracker mTracker;

    /**
     * Bound to mHandlerThread's looper, so handleMessage runs on that thread; it stays null in the
     * do-nothing instance.
     */
    private Handler mHandler;

    private Context mApplicationContext;
    private BufferedWriter mTrackerWriter = null;

    /**
     * The live log is mTrackerFileDir plus this name; "_ready" is appended for the file handed off
     * for reading.
     */
    private String mTrackerFileName = "si_tracker";
    private String mTrackerFileDir;
    private String mTrackerFilePath;

	private AnalyticUtils(Context context) {
		if (context != null) {
			mApplicationContext = context.getApplicationContext();
			// Must run before isUsingGoogleAnalytics, which reads mProps. A missing asset throws
			// IllegalStateException.
			initProperties(context);
			ANALYTICS_ENABLED = isUsingGoogleAnalytics();
			mTracker = GoogleAnalyticsTracker.getInstance();

			// Field initialisers run before the constructor body, so the thread exists here even
			// though it is declared further down.
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper(), this);

			// Log directory is /Android/data/<package>/.cache/ under external storage.
			mTrackerFileDir = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/Android/data/"
					+ mApplicationContext.getPackageName() + "/.cache/";
			mTrackerFilePath = mTrackerFileDir + mTrackerFileName;
		}
	}
	 /**
	  * Made with a null context so the constructor body is skipped; its overrides never touch the
	  * null handler or tracker.
	  */
	 private static AnalyticUtils sEmptyAnalyticsUtils = new AnalyticUtils(
			null) {
		public AnalyticUtils trackEvent(String category, String action,
				String label, int value) {
			// Returns itself so chained calls stay on the empty object.
			return sEmptyAnalyticsUtils;
		};

		public AnalyticUtils trackPageView(String path) {
			return sEmptyAnalyticsUtils;
		};

		public void trackLocalAction(String action) {
		};

		public void dispatch() {
		};

		public void resetLocalTracker() {
		};

		public String getLocalTrackerData() {
			return "";
		};

		public boolean handleMessage(Message msg) {
			return true;
		};

		public boolean isUsingGoogleAnalytics() {
			return false;
		}

		public void initProperties(Context context) {
		};

		public void restartCleanGoogleAnalytics() {
		};

		public void startGoogleAnalytics() {
		};

		public void startGoogleAnalytics(int schedulePeriodInMs) {
		};

		public void stopGoogleAnalytics() {
		};
	};
    private HandlerThread mHandlerThread = new HandlerThread("AnalyticUtilsThread", Process.THREAD_PRIORITY_FOREGROUND);

    /**
     * Returns the do-nothing instance when context is null or analytics are disabled, otherwise a
     * real one built from the application context.
     */
    public static AnalyticUtils getInstance(Context context) {

		if (sInstance == null) {
			if (context != null) {
				// instance is created with app context
				if (enabled) {
					sInstance = new AnalyticUtils(context);
				} else {
					sInstance = sEmptyAnalyticsUtils;
				}
			} else {
				sInstance = sEmptyAnalyticsUtils;
			}
		}
		return sInstance;
    }
    public static void setEnabled(boolean val)
    {
        enabled = val;
    }

    private Properties mProps = new Properties();
    private int mSchedulePeriodInMs = -1;

    /**
     * A read failure becomes an IllegalStateException, so a missing taldetor.properties makes
     * construction fail.
     */
    public void initProperties(Context context) {
        mProps = new Properties();
        try {
            mProps.load(context.getAssets().open("taldetor.properties"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startGoogleAnalytics() {
        startGoogleAnalytics(-1);
    }

    /**
     * The period is saved so restartCleanGoogleAnalytics can reopen the session the same way; a
     * positive value picks the tracker overload that takes a period, otherwise the plain one.
     */
    public void startGoogleAnalytics(int schedulePeriodInMs) {
        mSchedulePeriodInMs = schedulePeriodInMs;

		Log.d("kidgame", "ANALYTICS_ENABLED+++++++++++++++++++++++"+ANALYTICS_ENABLED);
        if (ANALYTICS_ENABLED) {
            if (schedulePeriodInMs > 0) {
                mTracker.startNewSession(mProps.getProperty(PROP_KEY_GOOGLE_ANALYTICS), schedulePeriodInMs,
                        mApplicationContext);
            } else {
                mTracker.startNewSession(mProps.getProperty(PROP_KEY_GOOGLE_ANALYTICS), mApplicationContext);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
        // Defaults to true, and is written false once the two custom variables are set, so they
        // are set once per install; this runs even when ANALYTICS_ENABLED is false.
        boolean firstRun = prefs.getBoolean(FIRST_RUN_KEY, true);

        if (firstRun) {
            String apiLevel = Integer.toString(android.os.Build.VERSION.SDK_INT);
            String model = android.os.Build.MODEL;
            // Custom variables set once, on the first run, at visitor scope.
            mTracker.setCustomVar(1, "apiLevel", apiLevel, VISITOR_SCOPE);
            mTracker.setCustomVar(2, "model", model, VISITOR_SCOPE);

            prefs.edit().putBoolean(FIRST_RUN_KEY, false).commit();
        }
    }

    public void stopGoogleAnalytics() {
        if (ANALYTICS_ENABLED) {
            mTracker.stopSession();
        }
    }

    public boolean isUsingGoogleAnalytics() {
        return mProps.getProperty(PROP_KEY_GOOGLE_ANALYTICS, null) != null;
    }

    /**
     * Returns sInstance so calls can be chained; the tracker call happens later on the handler
     * thread.
     */
    public AnalyticUtils trackPageView(String page) {
        if (!ANALYTICS_ENABLED)
            return sInstance;
        final Message msg = mHandler.obtainMessage(MSG_TRACK_PAGE_VIEW);
        msg.obj = page;
        mHandler.sendMessage(msg);
        return sInstance;
    }

    /**
     * Drops the tracker's local database and starts a new session only if the file was readable
     * and its delete succeeded; any exception is swallowed.
     */
    public void restartCleanGoogleAnalytics() {
        try {
            mTracker.stopSession();
            File googleAnalyticsDb = mApplicationContext.getDatabasePath("google_analytics.db");
            if (googleAnalyticsDb.canRead()) {
                if (googleAnalyticsDb.delete()) {
                    startGoogleAnalytics(mSchedulePeriodInMs);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The four values travel in a Bundle under keys that handleMessage reads back.
     */
    public AnalyticUtils trackEvent(String category, String action, String label, int value) {
        if (!ANALYTICS_ENABLED)
            return sInstance;
        Message msg = mHandler.obtainMessage(MSG_TRACK_EVENT);
        Bundle b = new Bundle();
        b.putString("category", category);
        b.putString("action", action);
        b.putString("label", label);
        b.putInt("value", value);
        msg.setData(b);
        mHandler.sendMessage(msg);
        return sInstance;
    }

    /**
     * Not gated by ANALYTICS_ENABLED, so a dispatch is always queued on a real instance.
     */
    public void dispatch() {
		Log.d("kidgame", "ANALYTICS_ENABLED+++++++++++++++++++++++3");
        mHandler.sendEmptyMessage(MSG_DISPATCH);
        Log.d("--------------------", "DISPATCH");
    }

    /**
     * Not gated by ANALYTICS_ENABLED; the write happens on the handler thread.
     */
    public void trackLocalAction(String action) {
        Message msg = mHandler.obtainMessage(MSG_TRACK_LOCAL_ACTION);
        msg.obj = action;
        mHandler.sendMessage(msg);
    }

    /**
     * Moves the live log to the "_ready" name that getLocalTrackerData reads and closes its writer,
     * so the next local action starts a new live log. A failed rename is ignored.
     */
    public void resetLocalTracker() {
        try {
            File file = new File(mTrackerFilePath);
            if (file.exists()) {
                if (file.canRead()) {
                    file.renameTo(new File(mTrackerFileDir + mTrackerFileName + "_ready"));
                    if (mTrackerWriter != null) {
                        mTrackerWriter.close();
                        mTrackerWriter = null;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }
    }

    /**
     * Reads the whole "_ready" file in 1024-character chunks; a missing file gives an empty
     * string, and a failure part way returns what was read so far.
     */
    public String getLocalTrackerData() {
        StringBuilder fileData = new StringBuilder(1000);
        try {
            File file = new File(mTrackerFileDir + mTrackerFileName + "_ready");

            BufferedReader reader = new BufferedReader(new FileReader(file));
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                buf = new char[1024];
            }
            reader.close();
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }
        return fileData.toString();
    }

    /**
     * Runs on the handler thread; returning false lets the Handler's own handleMessage run as
     * well.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        case MSG_TRACK_LOCAL_ACTION: {
            try {
                // The writer is opened lazily in append mode and kept open across messages until
                // resetLocalTracker closes it.
                if (mTrackerWriter == null) {
                    File dir = new File(mTrackerFileDir);
                    dir.mkdirs();
                    File file = new File(mTrackerFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileWriter fstream = new FileWriter(file, true);
                    mTrackerWriter = new BufferedWriter(fstream);
                }

                // Each record is action;megabytes|, with integer division: "tap" with 12,582,912
                // bytes in use gives "tap;12|".
                mTrackerWriter.append(msg.obj + ";" + Runtime.getRuntime().totalMemory() / 1048576 + "|");
                mTrackerWriter.flush();
            } catch (Exception e) {
                System.err.println("Error: " + e.getMessage());
            }
        }
            break;
        // Any Exception or Error from the tracker triggers restartCleanGoogleAnalytics on this
        // thread.
        case MSG_TRACK_PAGE_VIEW: {
            try {
                mTracker.trackPageView((String) msg.obj);
            } catch (Exception e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            } catch (Error e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            }

        }
            break;
        case MSG_TRACK_EVENT: {
            try {
                Bundle data = msg.getData();
                mTracker.trackEvent(data.getString("category"), // Category
                        data.getString("action"), // Action
                        data.getString("label"), // Label
                        data.getInt("value")); // Value
            } catch (Exception e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            } catch (Error e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            }
        }
            break;

        case MSG_DISPATCH: {
			Log.d("kidgame", "ANALYTICS_ENABLED+++++++++++++++++++++++handleMessage");
			try {
                mTracker.dispatch();
            } catch (Exception e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            } catch (Error e) {
                restartCleanGoogleAnalytics();
                e.printStackTrace();
            }
        }
            break;

        default:
            break;
        }
        return false;
    }
}
