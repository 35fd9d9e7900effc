/*
 * Stores Box.net location settings in the preferences that LocationConfigBase provides under the
 * name "boxnet", with the auth token as the one required key. Getters return null when a value is
 * absent, except the API key, which falls back to DEFAULT_API_KEY.
 */
package com.belvirix.backup.location.boxnet;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.backup.location.LocationConfigBase;

public class BoxNetLocationConfig extends LocationConfigBase {

	public final static String API_KEY = "api_key";
	public static final String AUTH_TOKEN = "auth_token";
	public static final String FOLDER_ID = "folder_id";
	public static final String SCHEDULE_TAG_ID = "schedule_tag_id";

	public static final String DEFAULT_API_KEY = "YOUR_BOX_API_KEY";

	private static final String[] REQUIRED_CONFIG_KEYS = {AUTH_TOKEN};

	public BoxNetLocationConfig(Context context) {
		super(context, "boxnet", REQUIRED_CONFIG_KEYS);
	}

	public String getApiKey() {
		return getConfigSource().getString(API_KEY, DEFAULT_API_KEY);
	}

	public String getFolderId() {
		return getConfigSource().getString(FOLDER_ID, null);
	}

	public void setFolderId(String folderId) {
		// commit() writes synchronously, so the new value is stored by the time this returns.
		SharedPreferences.Editor prefsEditor = getConfigSource().edit();
		prefsEditor.putString(FOLDER_ID, folderId);
		prefsEditor.commit();
	}

	public String getAuthToken() {
		return getConfigSource().getString(AUTH_TOKEN, null);
	}

	public void setAuthToken(String authToken) {
		SharedPreferences.Editor prefsEditor = getConfigSource().edit();
		prefsEditor.putString(AUTH_TOKEN, authToken);
		prefsEditor.commit();
	}

	public String getScheduleTagId() {
		return getConfigSource().getString(SCHEDULE_TAG_ID, null);
	}

	public void setScheduleTagId(String tagId) {
		SharedPreferences.Editor prefsEditor = getConfigSource().edit();
		prefsEditor.putString(SCHEDULE_TAG_ID, tagId);
		prefsEditor.commit();
	}
}
