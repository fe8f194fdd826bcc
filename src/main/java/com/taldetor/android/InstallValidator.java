/*
 * Gates an activity's flow on a one-time install check. A status of 200 cached in the private
 * preferences file named by the app id passes straight to the observer. Otherwise the installed
 * package file's CRC32 pair, the device identifier, the app id and the version code are posted to
 * a validation service. A 200 reply caches that status and continues the flow; any other reply
 * shows an alert whose only button dismisses it, and the observer is not called.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.taldetor.android.util.ChecksumCRC32;
import com.taldetor.android.util.NetUtils;
import com.taldetor.android.util.Pair;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class InstallValidator {

	@SuppressWarnings("static-access")
	public static void validate(final Activity context, final String appId, final FlowObserver flow) {
		SharedPreferences sp = context.getSharedPreferences(appId,
				context.MODE_PRIVATE);
		// Nothing stored yet reads as 301, so a first run, like any status other than 200, goes to
		// the network check.
		int status = sp.getInt("vstatus", 301);
		if (status == 200) {
			flow.onContinue(null);
		} else {
			try {
				String apiKey;
				PackageManager manager = context.getPackageManager();
				ApplicationInfo appInfo = manager.getApplicationInfo(
						context.getPackageName(), 0);
				String apkPath = appInfo.sourceDir;
				File apkFile = new File(apkPath);
				if (apkFile.isDirectory()) {
					for (File file : apkFile.listFiles()) {
					}
				} else {
					Pair<Long, Long> fileSizeChecksum = ChecksumCRC32.doChecksum(apkPath);
					HashMap<String, String> map = new HashMap<String, String>();
					TelephonyManager tManager = (TelephonyManager) context.getSystemService("phone");
					apiKey = tManager.getDeviceId();
					// Parameters go out under short keys: d is the device id, a the app id, f and
					// s the first and second values of the checksum pair, and v the installed
					// version code.
					map.put("d", apiKey);
					map.put("a", appId);
					map.put("f", String.valueOf(fileSizeChecksum.first));
					map.put("s", String.valueOf(fileSizeChecksum.second));
					map.put("v", String.valueOf(manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode));
					NetUtils.postToJsonAsyc(
							"http://vendor.example/services/validate.php", map,
							new AsyncNetListener() {
								@Override
								public void onComplete(int status,
										JSONObject json) {
									// Only an exact 200 is persisted; commit writes synchronously,
									// so later validate calls skip the network.
									if (status == 200) {

										context.getSharedPreferences(appId,
												context.MODE_PRIVATE).edit()
												.putInt("vstatus", 200)
												.commit();
										flow.onContinue(null);
									} else {
										// On failure nothing is stored and the flow is not
										// continued, so the next validate call sends the request
										// again.
										AlerDlg.createDlg(
												context,
												"Verification failed!",
												"Please, contact support@vendor.example. Thanks.")
												.setButton(
														AlertDialog.BUTTON3,
														"OK",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														}).show();

									}
								}
							});

				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, the exception is only printed and the observer is
				// never called.
				e.printStackTrace();
			}

		}
	}
}
