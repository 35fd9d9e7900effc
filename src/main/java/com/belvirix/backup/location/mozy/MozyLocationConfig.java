/*
 * Holds the Mozy location settings in the config source named mozy: the account email and
 * password, plus an auth token, folder id, schedule tag id and API key. Each setter writes one key
 * through an editor and commits it at once. The getters read the same keys, and the optional ones
 * fall back to null or to the built-in API key.
 */
package com.belvirix.backup.location.mozy;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.backup.location.LocationConfigBase;

public class MozyLocationConfig extends LocationConfigBase {
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String AUTH_TOKEN = "auth_token";
	public static final String FOLDER_ID = "folder_id";
	public static final String SCHEDULE_TAG_ID = "schedule_tag_id";

	// Key used with the Mozy API; the default is built into the application.
	public static final String API_KEY = "api_key";
	public static final String DEFAULT_API_KEY = "YOUR_MOZY_API_KEY";
	
	/**
	 * Only these two keys are passed to the base class as required; the token, folder, tag and API
	 * key may be absent.
	 */
	private static final String[] REQUIRED_CONFIG_KEYS = {
		EMAIL, PASSWORD
	};

	public MozyLocationConfig(Context context) {
		super(context, "mozy", REQUIRED_CONFIG_KEYS);
	}
	
	public String getApiKey() {
		// Returns the stored API key if there is one, and otherwise DEFAULT_API_KEY.
		return getConfigSource().getString(API_KEY, DEFAULT_API_KEY);
	}

	public String getFolderId() {
		return getConfigSource().getString(FOLDER_ID, null);
	}

	public void setFolderId(String folderId) {
		SharedPreferences.Editor editor = this.getConfigSource().edit();
		editor.putString(FOLDER_ID, folderId);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here, as in the other setters.
		editor.commit();
	}

	public String getEmail() {
		// Unlike the optional keys, email and password are read without a fallback value.
		return getConfigSource().getString(EMAIL);
	}

	public void setEmail(String email) {
		SharedPreferences.Editor editor = this.getConfigSource().edit();
		editor.putString(EMAIL, email);
		editor.commit();
	}

	public String getPassword() {
		return getConfigSource().getString(PASSWORD);
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = this.getConfigSource().edit();
		editor.putString(PASSWORD, password);
		editor.commit();
	}
	
	public String getAuthToken() {
		return getConfigSource().getString(AUTH_TOKEN, null);
	}
	
	public void setAuthToken(String authToken) {
		SharedPreferences.Editor editor = this.getConfigSource().edit();
		editor.putString(AUTH_TOKEN, authToken);
		editor.commit();
	}
	
	public String getScheduleTagId() {
		return getConfigSource().getString(SCHEDULE_TAG_ID, null);
	}

	public void setScheduleTagId(String tagId) {
		SharedPreferences.Editor editor = this.getConfigSource().edit();
		editor.putString(SCHEDULE_TAG_ID, tagId);
		editor.commit();
	}
}
