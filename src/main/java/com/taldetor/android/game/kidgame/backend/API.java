/*
 * Queues HTTP requests and runs them one at a time on a single background daemon thread, handing
 * each parsed JSON reply to a caller-supplied observer. getAllAds builds the query,
 * sendRequestAsync adds the server URL and command, and sendRequestAsync2 appends the config
 * version, adds the request to the shared requestStack list and wakes the thread. RequestThread
 * waits on that list's monitor, takes the oldest entry, executes it, and calls onSuccess or
 * onError before removing it. Observers are called on the request thread, not the UI thread.
 * stopThread interrupts the loop.
 */
package com.taldetor.android.game.kidgame.backend;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.taldetor.android.L;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.R;
import com.taldetor.android.util.FileUtils;
import com.taldetor.android.util.NetUtils;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API {
	public static final String TAG = "birdland_api";
	public static final String GET_ADS = "get_all_ads";

	/**
	 * Created and started when the class loads, so requests queued before any other call are still
	 * served.
	 */
	private static RequestThread requestThread = new RequestThread();
	/**
	 * Used as a FIFO queue and as the monitor for every wait and notify: producers append at the
	 * tail and the thread reads index 0; each access is synchronized on it.
	 */
	private static LinkedList<RequestObject> requestStack = new LinkedList<RequestObject>();
	
	/**
	 * Both timeouts are in milliseconds, so 120000 allows two minutes each for connecting and for
	 * waiting on response data.
	 */
	public static final int WAIT_RESPONSE_TIMEOUT = 120000;
	public static final int CONNECTION_TIMEOUT = 120000;	
	
	public static String adServerUrl = "http://203.0.113.10/appservice/api.php?";
	public static String userId = "";
	public static String cageOwnerId;
	public static String syncUserCageId;	
	
	static {
		requestThread.start();
		// MIN_PRIORITY is 1, so the thread runs at priority 4.
		requestThread.setPriority(Thread.MIN_PRIORITY + 3);		
	}
	
	private final static HttpParams timeoutParams = new BasicHttpParams();
	
	static {
		HttpConnectionParams.setConnectionTimeout(timeoutParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(timeoutParams, WAIT_RESPONSE_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(timeoutParams, true);
	}
	
	/**
	 * Callbacks run on RequestThread; a JSONException thrown from onSuccess is caught by the loop,
	 * which then also calls onError for the same request.
	 */
	public static interface RequestObserver {
		void onSuccess(JSONObject result) throws JSONException;
		void onError(String response, Exception exception);
	}
	
	/**
	 * Lets callers implement only onSuccess; errors are ignored.
	 */
	public static abstract class SimpleRequestObserver implements RequestObserver {
		@Override
		public void onError(String response, Exception exception) {}
	}
	
	private static class RequestObject {
		static final int POST_METHOD = 1;
		static final int GET_METHOD = 2;

		int requestMethod = GET_METHOD;
		String command;
		String secret;
		HttpEntity params = null;
		
		String requestString;

		RequestObserver requestObserver;
	}

	/**
	 * Passes the request line, any POST body split into key=value pairs, and the indented response
	 * to L.i; any exception, including one from a null response, is swallowed so it cannot disturb
	 * the request loop.
	 */
	private static void debugLog(Object requestObject, JSONObject responseObject, String command) {
		L.i(TAG, "+++++++++++++++++++++++++++++++++++++");
		
		try {
			if (requestObject instanceof RequestObject) {
				RequestObject requestObjectReq = (RequestObject) requestObject;
				L.i(TAG, command + ":" + requestObjectReq.requestString);
				
				if(requestObjectReq.requestMethod == RequestObject.POST_METHOD) {
					String postBody = FileUtils.convertStreamToString(requestObjectReq.params.getContent());
					String[] pairs = postBody.split("&");
					
					for(int i = 0;i < pairs.length; ++i) {
						String[] keyValue = pairs[i].split("=");
						L.i(TAG, keyValue[0] + "=" + keyValue[1]);
					}
				}
			} else {
				L.i(TAG, requestObject.toString());
			}
			
			L.i(TAG, "response: " + responseObject.toString(3));
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Both query values come from string resources of the activity held by Kidgame.$(); the reply
	 * arrives later through requestObserver.
	 */
	public static void getAllAds(RequestObserver requestObserver) {
		String market = Kidgame.$().roActivity.getResources().getString(R.string.configVersion);
		String app = Kidgame.$().roActivity.getResources().getString(R.string.si_app_uid);
		
		StringBuilder params = new StringBuilder();
		params.append("market=").append(market).append("&").append("app=").append(app);
		sendRequestAsync(GET_ADS, params.toString(), adServerUrl, requestObserver);
	}
	
	/**
	 * Example: with command get_all_ads and params "market=M&app=A", the request string becomes
	 * the server URL, which ends in '?', followed by "t=get_all_ads&market=M&app=A".
	 */
	private static void sendRequestAsync(String api, String params, String newServerUrl, RequestObserver requestObserver) {
		int networkId = MathUtils.random(1, 1000000);
		String hashString = String.valueOf(networkId);
		String requestString = newServerUrl + "t=" + api + "&" + params;
		
		sendRequestAsync2(requestString, api, requestObserver, hashString);
	}

	/**
	 * Requests built here always keep the default GET method and a null body.
	 */
	private static void sendRequestAsync2(String requestString, String command, RequestObserver requestObserver,
			String hashString) {
		RequestObject requestObject = new RequestObject();
		requestObject.requestObserver = requestObserver;
		requestObject.requestString = requestString;
		requestObject.command = command;
		
		// add config version
		requestObject.requestString += "&configVersion=" + Kidgame.$().roActivity.getResources().getString(R.string.configVersion);
		
		synchronized (requestStack) {
			requestStack.add(requestObject);
			// Wakes RequestThread if it is blocked in wait on this list.
			requestStack.notifyAll();
		}
	}
	
	/**
	 * Interrupting ends the loop either at a wait, which throws InterruptedException, or at the
	 * interrupted check after a request completes.
	 */
	public static void stopThread() {
		requestThread.interrupt();
	}
	
	static class RequestThread extends Thread {
		private DefaultHttpClient httpClient;

		public RequestThread() {
			this.setDaemon(true);
		}

		/**
		 * Each pass waits for work, handles the head request, and removes it only after its
		 * observer has been called.
		 */
		public void run() {
			try {
				while (true) {
					boolean empty = false;
					
					synchronized (requestStack) {
						empty = requestStack.size() == 0;
					}
					
					// The size is checked again under the lock so a request added after the first
					// check is not missed by waiting.
					if(empty) {
						synchronized (requestStack) {
							if (requestStack.size() == 0) requestStack.wait();
						}
					}
					
					boolean hasRequest = false;
					
					synchronized (requestStack) {
						hasRequest = requestStack.size() != 0;
					}
					
					if (hasRequest) {
						RequestObject requestObject = null;
						
						synchronized (requestStack) {
							// Peeks instead of removing, so the request stays at the head of the
							// queue while it is executed and its callback runs.
							requestObject = requestStack.get(0);
						}
						
						// Created lazily once and reused for every later request on this thread.
						if (httpClient == null) {
							httpClient = new DefaultHttpClient();
						}
						HttpUriRequest httpMethod = null;
						if (requestObject.requestMethod == RequestObject.GET_METHOD) {
							httpMethod = new HttpGet(requestObject.requestString);
						} else if (requestObject.requestMethod == RequestObject.POST_METHOD) {
							httpMethod = new HttpPost(requestObject.requestString);
							((HttpPost) httpMethod).setEntity(requestObject.params);
						}
						httpMethod.setParams(timeoutParams);
						String responseString = null;
						try {
							try {
								GoogleAnalyticsTracker.getInstance().dispatch();
							} catch (Exception e) {}
							HttpResponse response = httpClient.execute(httpMethod);
							
							int statusCode = response.getStatusLine().getStatusCode();
							// Only 5xx codes count as failures here; other status codes still have
							// their body parsed and passed to onSuccess.
							if (statusCode >= 500) {
								throw new ServerErrorException("Server is down, statusCode: " + statusCode);
							}
							
							responseString = NetUtils.responseToString(response);
							JSONObject json = null;
							// A top-level array is wrapped, for example "[1,2]" becomes
							// {"values":[1,2]}; if neither form parses, the JSONArray constructor
							// throws JSONException and the error branch reports the raw text.
							try {
								json = new JSONObject(responseString);
							} catch (JSONException e2) {
								JSONArray jsonArray = new JSONArray(responseString);
								json = new JSONObject();
								json.put("values", jsonArray);
							}
							
							if (requestObject.requestObserver != null) {
								requestObject.requestObserver.onSuccess(json);							
							}
							
							synchronized (requestStack) {
								requestStack.remove(requestObject);
							}
							debugLog(requestObject, json, requestObject.command);
						} catch (JSONException e) {
							e.printStackTrace();
							L.d(TAG, responseString);
							
							synchronized (requestStack) {
								requestStack.remove(requestObject);
							}
							
							Kidgame.$().runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
							
							if (requestObject.requestObserver != null) {
								requestObject.requestObserver.onError(responseString, e);
							}

							debugLog(requestObject, null, requestObject.command);
							synchronized (requestStack) {
								// Blocks until new work arrives; the loop then rechecks the list
								// size before taking a request.
								if (requestStack.size() == 0) requestStack.wait();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							
							Kidgame.$().roActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
							
							if (requestObject.requestObserver != null) {
								requestObject.requestObserver.onError(responseString, e);
							}

							synchronized (requestStack) {
								requestStack.remove(requestObject);
								if (requestStack.size() == 0) requestStack.wait();
							}
						} catch (IOException e) {
							e.printStackTrace();
							
							Kidgame.$().roActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});			
							
							if (requestObject.requestObserver != null) {
								requestObject.requestObserver.onError(responseString, e);
							}

							synchronized (requestStack) {
								requestStack.remove(requestObject);
								if (requestStack.size() == 0) requestStack.wait();
							}									
						} catch (ServerErrorException e) {
							e.printStackTrace();

							Kidgame.$().roActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {									
								}
							});
							
							if (requestObject.requestObserver != null) {
								requestObject.requestObserver.onError(responseString, e);
							}

							synchronized (requestStack) {
								requestStack.remove(requestObject);
								if (requestStack.size() == 0) requestStack.wait();
							}														
						}
					}
					
					// Thread.interrupted clears the flag, so an interrupt is seen here once.
					if(Thread.interrupted()) break;
				}
			} catch (InterruptedException e) {
				L.d("api is interapted " + e);
			}
		}
	}
	
	/**
	 * Raised for 5xx status codes so they take their own error branch.
	 */
	private static class ServerErrorException extends Exception {
		public ServerErrorException(String message) {
			super(message);
		}
	}
}
