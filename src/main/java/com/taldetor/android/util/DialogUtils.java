/*
 * Builds and shows the app's alert dialogs, launches its dialog-style activities, and wraps show
 * and dismiss calls with guards. The promo, update and exit dialogs build the same catalog URL
 * from SinContext.appsUrl plus the app short name, app type and package. They then add a
 * promoQuery and sometimes a percent-encoded referrer before handing the URL to NetUtils.openUrl.
 * Update dialogs hand their positive-button work to UpdateClickListener or
 * ForceUpdateClickListener, and they resume the caller's flow through FlowObserver.onContinue.
 * Every method builds on the Context or Activity the caller passes in, and the class keeps no
 * state of its own.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.taldetor.android.BaseActivity;
import com.taldetor.android.FlowObserver;
import com.taldetor.android.L;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {
	
	/**
	 * Offers the Wi-Fi settings screen when there is no network; every int argument is a resource
	 * id passed straight to the builder. The exit button has an empty handler because AlertDialog
	 * already dismisses itself on any button click.
	 */
	public static void showNoNetworkDialog(final Activity activity,int title,int description,int settings,int exit,int icon) {
		Dialog alertDialog = new AlertDialog.Builder(activity)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(description)
				.setPositiveButton(settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		})
		.setNegativeButton(exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.create();
		// Skips showing while the activity is finishing, since the dialog window needs a live
		// activity to attach to.
		if (!activity.isFinishing() && alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
	
	/**
	 * Open the Info Dialog.
	 * 
	 * @param iconUrl
	 * @param title
	 * @param desc
	 * @param message
	 * @param activity
	 * @param requestCode if null the activity is started without waiting for a result
	 */
	public static void opeInfoDialog(String iconUrl, String title, String desc, String message,
			Activity activity, Integer requestCode) {
		Intent intent = new Intent();
		
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Names InfoDialogActivity by class inside the caller's own package, so the intent is
		// explicit and needs no intent-filter match.
		intent.setClassName(activity.getPackageName(), "com.taldetor.android.activity.InfoDialogActivity");
		// Only the URL icon key is set here; the resource-id overload sets iconResourceId instead,
		// so a call never carries both icon extras.
		intent.putExtra("iconUrl", iconUrl);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		intent.putExtra("message", message);
		
		// A non-null requestCode makes the result come back to this activity's onActivityResult
		// under that code; null starts the activity with no result expected.
		if (requestCode == null)
			activity.startActivity(intent);
		else
			activity.startActivityForResult(intent, requestCode.intValue());
		
	}
	
	/**
	 * Open the Info Dialog.
	 * 
	 * @param iconResourceId
	 * @param title
	 * @param desc
	 * @param message
	 * @param activity
	 * @param requestCode if null the activity is started without waiting for a result
	 */
	public static void opeInfoDialog(int iconResourceId, String title, String desc, String message,
			Activity activity, Integer requestCode){
		Intent intent = new Intent();
		
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClassName(activity.getPackageName(), "com.taldetor.android.activity.InfoDialogActivity");
		// Same as the URL overload, except the icon travels as an int resource id.
		intent.putExtra("iconResourceId", iconResourceId);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		intent.putExtra("message", message);
		
		if (requestCode == null)
			activity.startActivity(intent);
		else
			activity.startActivityForResult(intent, requestCode.intValue());
	}
	
	/**
	 * Open the Promo Send Dialog Activity.
	 * 
	 * @param from		 
	 * @param showEmail 
	 * @param showSMS
	 * @param showFB
	 * @param showTwitter
	 * @param showExitButton
	 * @param activity
	 * @param requestCode if null the activity is started without waiting for a result
	 * @param toApp string resource id of the app name
	 */
	public static void openPromoSendDialog(String from,
					boolean showEmail, 
					boolean showSMS, 
					boolean showFB,
					boolean showTwitter,
					boolean showExitButton,
					Activity activity, 
					Integer requestCode,
					int toApp)
	{
		Intent intent = new Intent();
		
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Names PromoSendActivity by class in the caller's package; the five boolean flags are
		// passed through unchanged under their own names.
		intent.setClassName(activity.getPackageName(), "com.taldetor.android.promo.PromoSendActivity");
		intent.putExtra("from", from);
		intent.putExtra("showEmail", showEmail);
		intent.putExtra("showSMS", showSMS);
		intent.putExtra("showFB", showFB);
		intent.putExtra("showTwitter", showTwitter);
		intent.putExtra("showExitButton", showExitButton);
		// toApp is resolved to text here, so the receiver gets the app name rather than the id; an
		// unknown id makes getString throw before any activity starts.
		intent.putExtra("toApp", activity.getString(toApp));
		
		if (requestCode == null)
			activity.startActivity(intent);
		else
			activity.startActivityForResult(intent, requestCode.intValue());
	}
	
	/**
	 * Shows the base 'more games' dialog.
	 * An external json object is needed with the following structure:
	 * {
	 *    "categories":[
	 *       {
	 *          "categoryName":"...",
	 *          "marketQuery":"...",
	 *          "category":"..."
	 *       }
	 *    ]
	 * }
	 * If the object is null or invalid the default market query is opened.
	 * 
	 * @param context
	 * @param response 
	 */
	public static void showPromoMoreDialog(final Context context, JSONObject response) {

		// Any exception while building or showing the dialog lands in the catch below and falls
		// back to the default market URL. That includes a missing categories key or a missing
		// field in one entry.
		try {
			if( response == null ) {
				L.w(L.LOGTAG, "showMoreGamesDialog() json is null opening default query");
				openDefaultMarket(context);
			} else {
				final JSONArray categoriesArrayJson = response.getJSONArray("categories");
	
				// Parallel arrays: row i of the list shows categoryNames[i], and the click handler
				// reads categories[which] for the same entry. An empty JSON array gives a dialog
				// with only the close button.
				String []categoryNames = new String[categoriesArrayJson.length()];
				final String []categories = new String[categoriesArrayJson.length()];
	
				for (int i = 0; i < categoriesArrayJson.length(); i++){
					categoryNames[i] = categoriesArrayJson.getJSONObject(i).getString("categoryName");
					categories[i] = categoriesArrayJson.getJSONObject(i).getString("category");
				}
	
				AlertDialog.Builder alert = new AlertDialog.Builder(context)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(context.getString(ResManager.getResStringId(context, "category")))
						.setItems(categoryNames, new DialogInterface.OnClickListener() {
	
							// Runs later, outside the outer try, so only JSONException is caught
							// here; which is the tapped row and indexes both the JSON array and
							// categories.
							public void onClick(DialogInterface dialog, int which){
								// The click sounds exist only on BaseActivity, so other contexts
								// play no sound.
								if (context instanceof BaseActivity)
									((BaseActivity)context).soundClickPositive();
	
								try{
									String query = categoriesArrayJson.getJSONObject(which).getString("marketQuery");
									// An empty marketQuery falls back to the fixed query
									// PlayGameSite.
									if (query == null || query.length() == 0)
										query = "PlayGameSite";
	
									String appType = context.getString(ResManager.getResStringId(context, "app_type"));
									String appShortName = context.getString(ResManager.getResStringId(context, "app_name_short"));
									String url = SinContext.appsUrl + "?app_short_name="
											+ appShortName + "&app_type=" + appType
											+ "&app_package=" + context.getPackageName();
	
									url += "&promoQuery=" + query;
									// The referrer is percent-encoded (%3D for '=', %26 for '&')
									// so it stays a single parameter. Example: app type game,
									// short name foo and category cards give
									// referrer=from%3Dgame_foo%26campaign%3Dcatalog_cards.
									url += "&referrer=from%3D" + appType + "_" + appShortName + "%26campaign%3Dcatalog_" + categories[which];
	
									L.d("showMoreGamesDialog() open URL - ", url);
									NetUtils.openUrl(context, url);
									// The remote message carries the query URL-encoded, while the
									// analytics event below uses it raw.
									Utils.sendRemoteMessageAsync(context, URLEncoder.encode(query));
	
									GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
									tracker.trackEvent("clicks", "promo", "more_games_" + query, 1);
									// Sends the queued event right after tracking it.
									tracker.dispatch();
	
								}catch (JSONException e){
									e.printStackTrace();
	
									L.e("showMoreGamesDialog() failed opening dialog", e);
								}
							}
						})
	
						.setNeutralButton(context.getString(ResManager.getResStringId(context, "btn_close")),new DialogInterface.OnClickListener(){
							// Plays the negative sound only for a BaseActivity, then cancels the
							// dialog.
							public void onClick(DialogInterface dialog, int whichButton){
								if (context instanceof BaseActivity)
									((BaseActivity)context).soundClickNegative();
								dialog.cancel();
							}
						});
	
				Dialog alertDialog = alert.create();
				alertDialog.show();
			}
		}
		catch (Exception e) {
			// Reached for invalid JSON and for any other failure above, so the user still lands on
			// the catalog.
			L.e(L.LOGTAG, "showMoreGamesDialog() invalid JSON object.. ", e);
			openDefaultMarket(context);
		}
	}
	
	/**
	 * Builds the same base catalog URL as the promo dialog, but with SinContext's general market
	 * query and no referrer, then opens it.
	 */
	private static void openDefaultMarket(Context context) {
		String url = SinContext.appsUrl + "?app_short_name="
		+ context.getString(ResManager.getResStringId(context, "app_name_short")) + "&app_type=" + context.getString(ResManager.getResStringId(context, "app_type"))
		+ "&app_package=" + context.getPackageName();
		
		url += "&promoQuery=" + SinContext.getContext().getMarketQuery();
		NetUtils.openUrl(context, url);
	}
	
	/**
	 * Optional update prompt. The message arrives URL-encoded and is decoded for display. Every
	 * way out (Update, Cancel or the back key) ends in observer.onContinue(null), so the caller's
	 * flow resumes whatever the user picks.
	 */
	public static void showUpdateAvailableDialog(final Context context, String appName, final String appShortName, final String appType, final String marketQuery, String message,
			final boolean directDownload, final String version, final FlowObserver observer) {
		
		int iconResId = android.R.drawable.ic_dialog_info;
		
		// Uses the app's own drawable named icon when it exists, otherwise the platform info icon.
		if (ResManager.isResIdExists(context, "drawable", "icon"))
			iconResId = ResManager.getResId(context, "drawable", "icon");
		
		AlertDialog alertDialog = new AlertDialog.Builder(context)
		.setIcon(iconResId)
		.setTitle("Update " + appName)
		.setMessage(URLDecoder.decode(message))
				.setPositiveButton("Update", 
						new UpdateClickListener(appType, appShortName, marketQuery, directDownload, context, version, observer)
						)
						.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int whichButton) {
								// Calls dismiss rather than cancel, so the cancel listener below
								// does not also fire and onContinue runs only once.
								dialog.dismiss();
								observer.onContinue(null);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override public void onCancel(DialogInterface dialog) {
								observer.onContinue(null);
							}
						}).create();

		alertDialog.show();
	}

	/**
	 * Mandatory update prompt. setCancelable(false) blocks the back key, so OK is the only way
	 * out; its ForceUpdateClickListener opens the update and then calls onContinue. Unlike the
	 * optional prompt, the message is shown as given, without URL decoding.
	 */
	public static void showMustUpdateDialog(final Activity activity, String appName, final String appShortName, final String appType, final String marketQuery, String message, final boolean directDownload,
			final String version, final FlowObserver observer) {
		
		int iconResId = android.R.drawable.ic_dialog_info;
		
		if (ResManager.isResIdExists(activity, "drawable", "icon"))
			iconResId = ResManager.getResId(activity, "drawable", "icon");
		
		new AlertDialog.Builder(activity)
				.setIcon(iconResId)
				.setTitle("Update " + appName)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, 
						new ForceUpdateClickListener(appType, appShortName, marketQuery, directDownload, activity, version, observer)
						)
				.setCancelable(false)
				.create().show();
	}
	
	public static void showCommentThisAppDialog(final Context context, final Handler handler) {
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setIcon(ResManager.getResDrawableId(context, "icon"))
				.setTitle("Please comment and rate 5 stars!")

				.setPositiveButton("Click here.", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						L.d("Comment this app clicked");

						String marketUrl = "";

						// Without a configVersion resource, marketUrl stays empty and the standard
						// store URI is used.
						if (ResManager.isResIdExists(context, "string", "configVersion")) {

							String configVersion = context.getString(ResManager.getResStringId(context, "configVersion"));

							// Example: configVersion 2 selects the string resource market_url_2,
							// and the package name is appended to its value below.
							marketUrl = context.getString(ResManager.getResStringId(context, "market_url_" + configVersion));

						}

						Intent intent = new Intent(Intent.ACTION_VIEW);

						// An empty marketUrl, from a missing configVersion or an empty resource,
						// selects the market details URI for this package.
						if ("".equals(marketUrl)) {
							intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
						}
						else {
							intent.setData(Uri.parse(marketUrl + context.getPackageName()));
						}

						// Launch failures, such as no app handling the URI, are printed and
						// otherwise ignored.
						try {
							context.startActivity(intent);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).create();

		alertDialog.show();

	}
	
	/**
	 * Fan prompt. Yes registers the user and the fan only when a network is available, and picks
	 * the positive or negative sound by that check. Cancel only plays a sound and closes.
	 */
	public static void showBecomeAFanDialog(final Context context, final Handler handler) {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setIcon(ResManager.getResDrawableId(context, "ic_menu_favorite_on"))
				.setTitle(ResManager.getResStringId(context, "btn_become_a_fan"))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						L.d("Become a Fan clicked");

						if (NetUtils.isNetworkAvailable(context)) {
							// addUser runs before addFan, and only addFan receives the handler.
							Utils.addUser(context);
							Utils.addFan(context, handler);

							SinContext.getContext().getSoundMethods().soundClickPositive();
						}
						else {
							SinContext.getContext().getSoundMethods().soundClickNegative();
						}

						// Reached with or without a network, so the rating dialog follows every
						// Yes.
						DialogUtils.showCommentThisAppDialog(context, handler);

					}

				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SinContext.getContext().getSoundMethods().soundClickNegative();
						dialog.dismiss();
					}
				}).create();

		alertDialog.show();
	}
	
	public static void showYouAFanDialog(Context context, final Handler handler) {

		// The message is built from SinPreferenceManager.fanUsers plus one.
		String message = (SinPreferenceManager.fanUsers + 1) + " Fans.";

		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setIcon(ResManager.getResDrawableId(context, "ic_menu_favorite_on")).setMessage(message)
				.setTitle(ResManager.getResStringId(context, "lbl_fans"))
				.setPositiveButton(ResManager.getResStringId(context, "btn_close"), new DialogInterface.OnClickListener() {
					// Only logs and plays a sound; the button click itself closes the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
						L.d("You are a Fan");
						SinContext.getContext().getSoundMethods().soundClickPositive();
					}
				}).create();

		alertDialog.show();
	}
	
	/**
	 * Exit menu built from the dialog_exit array resource. Row 0 opens the catalog for this app's
	 * own type and row 1 the general catalog. Quit finishes the activity, and Cancel only closes
	 * the dialog.
	 */
	public static void showExitDialog(final Activity context, final Handler handler) {
		
        Dialog alertDialog = new AlertDialog.Builder(context)
                .setIcon(ResManager.getResDrawableId(context, "icon"))
                .setTitle(ResManager.getResStringId(context, "app_name"))
                .setItems(ResManager.getResArrayId(context, "dialog_exit"), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundMenuClick();
	                    // whichButton is the tapped row; rows past 1 only play the menu click
	                    // sound.
	                    switch (whichButton) {
	                    	case 0: 
	                    	{
	                    		L.d("exit dialog open first option clicked");
	                    		
	                    		// Both values here are read from resources, not from SinContext.
	                    		String appType = context.getString(ResManager.getResStringId(context, "app_type"));
	                    		String appShortName = context.getString(ResManager.getResStringId(context, "app_name_short"));
	                    		
	                    		String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
	                    		appType + "&app_package=" + context.getPackageName();
	                    		
	                    		// Takes the query SinContext gives for this app's own type, unlike
	                    		// row 1, which uses the general market query.
	                    		url += "&promoQuery=" + SinContext.getContext().getMarketQueryForCategory(appType);
	                    		// whichButton is 0 here; with type game and short name foo the
	                    		// referrer becomes from%3D_game_foo%26campaign%3Dexit_0.
	                    		url += "&referrer=from%3D_" + appType + "_" + appShortName + "%26campaign%3Dexit_" + whichButton;
	                    		
	                    		NetUtils.openUrl(context, url);
	                    		
	                    		Utils.sendRemoteMessageAsync(context, "exit_more_" + appType);
	                    		SinContext.trackEvent("promo", "exit_more_" + appType, "exit_more_" + appType);
	                    	}break;
	                    	
	                    	case 1:
	                    	{
	                    		L.d("exit dialog open other games");
	                    		
	                    		String appType = context.getString(ResManager.getResStringId(context, "app_type"));
	                    		String appShortName = context.getString(ResManager.getResStringId(context, "app_name_short"));
	                    		
	                    		String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
	                    		appType + "&app_package=" + context.getPackageName();
	                    		url += "&promoQuery=" + SinContext.getContext().getMarketQuery();
	                    		// Here the campaign ends in exit_1.
	                    		url += "&referrer=from%3D_" + appType + "_" + appShortName + "%26campaign%3Dexit_" + whichButton;
	                    		NetUtils.openUrl(context, url);
	                    		
	                    		Utils.sendRemoteMessageAsync(context, "exit_more");
	                    		SinContext.trackEvent("promo", "exit_more", "exit_more" + appType);
	                    	}break;
	                    	
	                    	default:
		        	                break;
		                }
	                }
                }).setNegativeButton(context.getString(ResManager.getResStringId(context, "lbl_quit")), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundClickNegative();
	                	// Finishing the activity is the only path in this dialog that leaves the
	                	// screen.
	                	context.finish();
	                }
                }).setPositiveButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundClickPositive();
	                	// Cancelling closes the dialog and leaves the activity running.
	                	dialog.cancel();
	                }
               }).create();

        alertDialog.show();
		
	}
	
	/**
	 * Caller-supplied variant: options fill the list, and queries[0] and queries[1] give the
	 * promoQuery for rows 0 and 1. So queries needs an entry for each of those rows the options
	 * expose. The title, short name and type come from the arguments rather than from resources.
	 */
	public static void showExitDialog(final Activity context, final Handler handler, String appName, final String[] options, final String[] queries, final String appShortName, final String appType) {
        Dialog alertDialog = new AlertDialog.Builder(context)
                .setIcon(ResManager.getResDrawableId(context, "icon"))
                .setTitle(appName)
                .setItems(options, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundMenuClick();
	                    switch (whichButton) {
	                    	case 0: 
	                    	{
	                    		L.d("exit dialog open first option clicked");

	                    		String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
	                    		appType + "&app_package=" + context.getPackageName();
	                    		
	                    		url += "&promoQuery=" + queries[0];
	                    		url += "&referrer=from%3D_" + appType + "_" + appShortName + "%26campaign%3Dexit_" + whichButton;
	                    		
	                    		NetUtils.openUrl(context, url);
	                    		
	                    		Utils.sendRemoteMessageAsync(context, "exit_more_" + appType);
	                    		SinContext.trackEvent("promo", "exit_more_" + appType, "exit_more_" + appType);
	                    	}break;
	                    	
	                    	case 1:
	                    	{
	                    		L.d("exit dialog open other games");
	                    		
	                    		String url = SinContext.appsUrl + "?app_short_name=" + appShortName + "&app_type=" +
	                    		appType + "&app_package=" + context.getPackageName();
	                    		url += "&promoQuery=" + queries[1];
	                    		url += "&referrer=from%3D_" + appType + "_" + appShortName + "%26campaign%3Dexit_" + whichButton;
	                    		NetUtils.openUrl(context, url);
	                    		
	                    		Utils.sendRemoteMessageAsync(context, "exit_more");
	                    		SinContext.trackEvent("promo", "exit_more", "exit_more" + appType);
	                    	}break;
	                    	
	                    	default:
		        	                break;
		                }
	                }
                }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundClickNegative();
	                	// Quit closes the app's screen, as in the resource-based variant.
	                	context.finish();
	                }
                }).setPositiveButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	SinContext.getContext().getSoundMethods().soundClickPositive();
	                	dialog.cancel();
	                }
               }).create();

        alertDialog.show();
		
	}
	
	/**
	 * Posts show to the UI thread, so it may be called from any thread. The guards run on the
	 * calling thread before the post, and any exception from show is swallowed.
	 */
	public static void showDialog(final Activity activity, final Dialog dialog) {
		if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						dialog.show();
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	/**
	 * With needRunOnUi false, shows immediately on the calling thread, which must then already be
	 * the UI thread.
	 */
	public static void showDialog(final Activity activity, final Dialog dialog, boolean needRunOnUi) {
		if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
			if (needRunOnUi)
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							dialog.show();
						} catch (Exception e) {
						}
					}
				});
			else {
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Mirror of showDialog: acts only while the dialog is showing and the activity is not
	 * finishing, and swallows any exception from dismiss.
	 */
	public static void dismissDialog(final Activity activity, final Dialog dialog, boolean needRunOnUi) {
		if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
			if (needRunOnUi)
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
			else {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Always posts the dismiss to the UI thread, like the three-argument form with needRunOnUi
	 * true.
	 */
	public static void dismissDialog(final Activity activity, final Dialog dialog) {
		if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
