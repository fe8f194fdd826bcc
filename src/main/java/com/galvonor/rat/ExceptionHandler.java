package com.galvonor.rat;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Default handler for uncaught exceptions: opens the report activity with the report in its
 * extras (keys from util.Constants), then ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Class<?> reportActivityClass;

	private ExceptionHandler(Context context, Class<?> reportActivityClass) {
		this.context = context.getApplicationContext();
		this.reportActivityClass = reportActivityClass;
	}

	/**
	 * From now on an uncaught exception on any thread opens reportActivityClass.
	 */
	public static void register(Context context, Class<?> reportActivityClass) {
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context, reportActivityClass));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, reportActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(com.galvonor.rat.util.Constants.APPLICATION_STACKTRACE, trace.toString());
		intent.putExtra(com.galvonor.rat.util.Constants.APPLICATION_PACKAGE, context.getPackageName());
		intent.putExtra(com.galvonor.rat.util.Constants.APPLICATION_VERSION, version);
		intent.putExtra(com.galvonor.rat.util.Constants.PHONE_MODEL, Build.MODEL);
		intent.putExtra(com.galvonor.rat.util.Constants.ANDROID_VERSION, Build.VERSION.RELEASE);
		intent.putExtra(com.galvonor.rat.util.Constants.SECURITY_TOKEN, Constants.SECURITY_TOKEN);
		context.startActivity(intent);
		// Kill the current process
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
