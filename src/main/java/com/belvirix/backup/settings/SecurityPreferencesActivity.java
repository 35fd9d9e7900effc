/*
 * Shows the security settings screen loaded from XML and hands it to an EncryptionManager. Taps on
 * the encryption toggle or the change-password entry lead to a password dialog that passes both
 * typed entries to the manager. Once that dialog ends in any way other than a successful OK,
 * updatePrefScreen checks whether a password now exists. If none does, it switches encryption back
 * off and restarts the activity so the screen redraws from the stored values. The options menu is
 * delegated to MenuBuilder, and its errors are logged and reported through DisplayUnexpectedError.
 */
package com.belvirix.backup.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belvirix.backup.layout.MenuBuilder;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.guice.GuicePreferenceActivity;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityPreferencesActivity extends GuicePreferenceActivity {
	private static Logger logger = Logger.getLogger(PreferencesActivity.class.getName());
	/**
	 * Kept from onCreate so updatePrefScreen, which runs from dialog callbacks, can reach the
	 * screen without a parameter.
	 */
	private PreferenceScreen preferenceScreen;
	private MenuBuilder menuBuilder;
	private EncryptionManager encryptionManager;

	public SecurityPreferencesActivity() {
		menuBuilder = new MenuBuilder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.drawable.background);
		getListView().setCacheColorHint(0);
		addPreferencesFromResource(R.xml.security_settings);

		preferenceScreen = getPreferenceScreen();
		// Created after addPreferencesFromResource, because enableChangePassword receives the
		// screen that call loads.
		encryptionManager = new EncryptionManager(this);
		encryptionManager.enableChangePassword(preferenceScreen);
	}

	public boolean menuItemSelected(MenuItem menuItem) {

		return false;
	}

	/**
	 * Returns true only for the two keys handled here, which marks the click as consumed; any
	 * other key returns false.
	 */
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean return_ = false;

		if (preference.getKey().equals("prefEnableEncryption")) {
			enableEncryption(preferenceScreen, preference);
			return_ = true;
		} else if (preference.getKey().equals("prefChangePassword")) {
			changePassword();
			return_ = true;
		}

		return return_;
	}

	/**
	 * Reads the stored prefEnableEncryption value and enables the change-password entry only when
	 * that value is true. For example, ticking the box while isPasswordSet is false opens the
	 * password dialog at once. Unticking it only disables the entry. Exceptions are logged and not
	 * shown to the user.
	 */
	private void enableEncryption(PreferenceScreen preferenceScreen, Preference preference) {
		try {
			Preference prefChangePassword = preferenceScreen.findPreference("prefChangePassword");
			SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
			prefChangePassword.setEnabled(sharedPreferences.getBoolean("prefEnableEncryption", false));
			if (encryptionManager.isPasswordSet() == false && sharedPreferences.getBoolean("prefEnableEncryption", false) == true) {
				changePassword();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error enabling encryption", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;

		// On an exception the user sees the unexpected-error display and false is returned, so no
		// menu is shown.
		try {
			result = menuBuilder.setBasicMenu(this.getResources(), menu);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error during menu creation", e);
			new DisplayUnexpectedError(this);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = false;

		// Any exception leaves result false, meaning the item counts as unhandled.
		try {
			result = menuBuilder.menuItemSelected(this, menuItem);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error during menu selection", e);
			new DisplayUnexpectedError(this);
		}

		return result;
	}

	/**
	 * The OK button passes both fields to setPassword, which decides whether they are acceptable.
	 * When it throws, its message appears in an error dialog that cannot be cancelled. Its OK
	 * button is therefore the only route to updatePrefScreen on that path. A successful OK calls
	 * nothing further.
	 */
	private void changePassword() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(R.layout.dialog_password_change, null);
		AlertDialog alertDialog;

		alertDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.prefs_change_password_title)
			.setView(dialogView)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked OK so do some stuff */
					TextView txtPassword1 = (TextView)dialogView.findViewById(R.id.txtPassword);
					TextView txtPassword2 = (TextView)dialogView.findViewById(R.id.txtPasswordConfirm);
					try {
						encryptionManager.setPassword(txtPassword1.getText().toString(), txtPassword2.getText().toString());
					} catch(Exception e) {
						AlertDialog.Builder builder = new AlertDialog.Builder(SecurityPreferencesActivity.this);
						builder
							.setMessage(e.getMessage())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.prefs_change_password_error_title)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog, int whichButton) {
						        	  /* User clicked OK so do some stuff */
						        	  updatePrefScreen();
						          }
						        })
						        .setCancelable(false);
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel so do some stuff */
					updatePrefScreen();
				}
			}).create();
		// Back or an outside touch cancels without pressing Cancel, so this listener applies the
		// same rollback as the Cancel button.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				updatePrefScreen();
			}
		});
		alertDialog.show();
	}

	/**
	 * Turns encryption back off after a cancelled or failed dialog rather than leaving it on with
	 * no password. When a password is already set, nothing changes.
	 */
	private void updatePrefScreen() {
		if (encryptionManager.isPasswordSet() == false) {
			encryptionManager.enableEncryption(preferenceScreen, false);
			refreshScreen();
		}
	}

	/**
	 * Finishing and relaunching the same intent rebuilds the screen so the toggle reflects the
	 * value enableEncryption just wrote.
	 */
	private void refreshScreen() {
		finish();
		startActivity(getIntent());
	}
}
