/*
 * Keeps a Dropbox location's settings (folder id, auth token, schedule tag id, email, password and
 * API key) in the config source that the base class opens under the name "dropbox". Each getter
 * reads one key, giving null or a default when the key is absent. Each setter opens an editor,
 * puts one string and commits it, so the value is written before the setter returns.
 */
package com.belvirix.backup.location.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.backup.location.LocationConfigBase;

public class DropboxLocationConfig extends LocationConfigBase {
	public static final String SCHEDULE_TAG_ID = "schedule_tag_id";
	public static final String FOLDER_ID = "folder_id";
	public static final String AUTH_TOKEN = "auth_token";
	public static final String API_KEY = "api_key";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String DEFAULT_API_KEY = "YOUR_DROPBOX_API_KEY";

	/**
	 * Passed to the base class as this location's required keys: email and password.
	 */
	private static final String[] REQUIRED_CONFIG_KEYS = new String[] { EMAIL, PASSWORD };

	public DropboxLocationConfig(Context applicationContext) {
		super(applicationContext, "dropbox", REQUIRED_CONFIG_KEYS);
	}

	public String getApiKey() {
		// Falls back to DEFAULT_API_KEY when no key has been stored.
		return getConfigSource().getString(API_KEY, DEFAULT_API_KEY);
	}

	public String getFolderId() {
		// Null when no folder has been set, which lets callers tell that the setting is absent.
		return getConfigSource().getString(FOLDER_ID, null);
	}

	/**
	 * Sets the folder id
	 * @param folderId
	 */
	public void setFolderId(String folderId) {
		SharedPreferences.Editor editor = getConfigSource().edit();

		editor.putString(FOLDER_ID, folderId);

		editor.commit();
	}

	public String getEmail() {
		return getConfigSource().getString(EMAIL);
	}

	public void setEmail(String email) {
		SharedPreferences.Editor editor = getConfigSource().edit();

		editor.putString(EMAIL, email);

		editor.commit();
	}

	public String getPassword() {
		return getConfigSource().getString(PASSWORD);
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = getConfigSource().edit();

		editor.putString(PASSWORD, password);

		editor.commit();
	}

	public String getAuthToken() {
		// Null until setAuthToken has stored a token.
		return getConfigSource().getString(AUTH_TOKEN, null);
	}

	public void setAuthToken(String authToken) {
		SharedPreferences.Editor editor = getConfigSource().edit();

		editor.putString(AUTH_TOKEN, authToken);

		editor.commit();

	}

	public String getScheduleTagId() {
		return getConfigSource().getString(SCHEDULE_TAG_ID, null);
	}

	/**
	 * Sets the schedule tag id
	 * @param tagId
	 */
	public void setScheduleTagId(String tagId) {
		SharedPreferences.Editor editor = getConfigSource().edit();

		editor.putString(SCHEDULE_TAG_ID, tagId);

		editor.commit();

	}

}
