package com.taldetor.android;

import org.json.JSONObject;

/**
 * Told the remote settings each time SinContext has fetched them (null when the fetch failed).
 */
public interface SinContextListener {
	void onSinConfigurationChange(JSONObject jsonConfig);
}
