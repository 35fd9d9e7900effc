package com.belvirix.backup.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.belvirix.diagnostic.BinTools;

import java.security.SecureRandom;

/**
 * Keeps the backup encryption settings in the default shared preferences: whether encryption is
 * on (prefEnableEncryption, the security screen's switch), the password, and the salt that all
 * encrypted backups of this installation use.
 */
public class EncryptionManager {
	private static final String PREF_ENABLE_ENCRYPTION = "prefEnableEncryption";
	private static final String PREF_CHANGE_PASSWORD = "prefChangePassword";
	private static final String PREF_PASSWORD = "encryptionPassword";
	private static final String PREF_SALT = "encryptionSalt";

	/**
	 * The salt doubles as the AES IV in key mode, so it is one AES block long.
	 */
	private static final int SALT_LENGTH = 16;

	private final SharedPreferences sharedPreferences;

	public EncryptionManager(Context context) {
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isEncryptionEnabled() {
		return sharedPreferences.getBoolean(PREF_ENABLE_ENCRYPTION, false);
	}

	public boolean isPasswordSet() {
		// setPassword never stores an empty password, so any stored value counts as set.
		return getPassword() != null;
	}

	/**
	 * Null until a password is set.
	 */
	public String getPassword() {
		return sharedPreferences.getString(PREF_PASSWORD, null);
	}

	/**
	 * Sets the password typed twice in the change password dialog; the exception's message tells
	 * the user what is wrong.
	 */
	public void setPassword(String password, String confirmPassword) {
		// Checked before the match, so two empty entries get the empty-password message.
		if (password.length() == 0) {
			throw new IllegalArgumentException("The password cannot be empty.");
		}
		if (!password.equals(confirmPassword)) {
			throw new IllegalArgumentException("The passwords do not match.");
		}

		sharedPreferences.edit().putString(PREF_PASSWORD, password).commit();
	}

	/**
	 * Made once, on first use, and kept: a backup can only be opened with the salt it was
	 * encrypted with.
	 */
	public byte[] getSalt() {
		String salt = sharedPreferences.getString(PREF_SALT, null);

		if (salt == null) {
			// One AES block of random bytes. Preferences hold no byte arrays, so it is stored as
			// hex text.
			byte[] saltBytes = new byte[SALT_LENGTH];
			new SecureRandom().nextBytes(saltBytes);
			salt = BinTools.bin2hex(saltBytes);
			// Committed before being returned, so every caller gets the same salt. Clearing the
			// preference makes a new one.
			sharedPreferences.edit().putString(PREF_SALT, salt).commit();
		}

		return BinTools.hex2bin(salt);
	}

	/**
	 * Enables the change password entry while encryption is on.
	 */
	public void enableChangePassword(PreferenceScreen preferenceScreen) {
		Preference changePassword = preferenceScreen.findPreference(PREF_CHANGE_PASSWORD);
		// Password changes are possible only while encryption is on.
		changePassword.setEnabled(isEncryptionEnabled());
	}

	/**
	 * Switches encryption on or off, in the preferences and on the screen.
	 */
	public void enableEncryption(PreferenceScreen preferenceScreen, boolean enable) {
		CheckBoxPreference enableEncryption = (CheckBoxPreference) preferenceScreen.findPreference(PREF_ENABLE_ENCRYPTION);
		enableEncryption.setChecked(enable);
		// Committed before enableChangePassword reads the flag back from the preferences.
		sharedPreferences.edit().putBoolean(PREF_ENABLE_ENCRYPTION, enable).commit();
		enableChangePassword(preferenceScreen);
	}
}
