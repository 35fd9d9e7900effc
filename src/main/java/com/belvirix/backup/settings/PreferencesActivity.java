package com.belvirix.backup.settings;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import com.google.inject.Inject;
import com.belvirix.backup.layout.MenuBuilder;
import com.belvirix.backup.layout.ReleaseNotes;
import com.belvirix.backup.layout.UpdateNotification;
import com.belvirix.backup.licensing.ILicenseManager;
import com.belvirix.backup.settings.online.OnlineProviderBox;
import com.belvirix.backup.updatenotification.UpdateCompleteEvent;
import com.belvirix.backup.updatenotification.UpdateManager;
import com.belvirix.backup.updatenotification.UpdateResult;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.guice.GuicePreferenceActivity;
import com.belvirix.ui.Toast;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Main settings screen, opened from the menu: security settings, release notes, the licence, the
 * Box.net account, the reporting switch ("prefReporting", kept by its check box) and the update
 * check.
 */
public class PreferencesActivity extends GuicePreferenceActivity {
	private static Logger logger = Logger.getLogger(PreferencesActivity.class.getName());

	/**
	 * UpdateNotification answers this request with result code 1 when the user chose to update.
	 */
	private static final int REQUEST_UPDATE_NOTIFICATION = 1;
	/**
	 * Any other result, such as Back, opens nothing.
	 */
	private static final int RESULT_UPDATE_NOW = 1;

	/**
	 * Saved with the instance state, because the update screen's result may reach a recreated
	 * instance.
	 */
	private String updateUrl;

	private MenuBuilder menuBuilder;

	@Inject
	private ILicenseManager licenseManager;

	public PreferencesActivity() {
		menuBuilder = new MenuBuilder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.drawable.background);
		// A transparent cache hint keeps the window background visible while the list scrolls.
		getListView().setCacheColorHint(0);
		addPreferencesFromResource(R.xml.settings);

		if (savedInstanceState != null) {
			updateUrl = savedInstanceState.getString("updateUrl");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("updateUrl", updateUrl);
	}

	/**
	 * Handles the keys that open another screen or start the update check; any other preference
	 * (the reporting check box) keeps its default handling.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();

		try {
			if ("prefSecurity".equals(key)) {
				startActivity(new Intent(this, SecurityPreferencesActivity.class));
			} else if ("prefReleaseNotes".equals(key)) {
				startActivity(new Intent(this, ReleaseNotes.class));
			} else if ("prefLicense".equals(key)) {
				licenseManager.displayLicense(this);
			} else if ("prefBoxAccount".equals(key)) {
				startActivity(new Intent(this, OnlineProviderBox.class));
			} else if ("prefCheckForUpdate".equals(key)) {
				checkForUpdate();
			} else {
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error handling preference " + key, e);
			new DisplayUnexpectedError(this);
		}

		// A handled key, or one that failed, returns true, so the default handling does not run
		// for it.
		return true;
	}

	/**
	 * Checks for an update now, whether or not one is due, and shows the outcome: the update
	 * notes when there is an update, else a message.
	 */
	private void checkForUpdate() {
		// Indeterminate dialog, dismissed first in the callback on every outcome.
		final ProgressDialog checkingDialog = ProgressDialog.show(this,
				getString(R.string.prefs_check_for_update_dialog_title),
				getString(R.string.prefs_check_for_update_dialog_checking), true);
		final UpdateManager updateManager = new UpdateManager(this);

		updateManager.checkNow(this, new UpdateCompleteEvent() {
			public void handle(UpdateResult result) {
				checkingDialog.dismiss();

				if (!result.isSuccessfull()) {
					logger.log(Level.WARNING, "Update check failed", result.getException());
					Toast.show(PreferencesActivity.this, R.string.prefs_check_for_update_fail, true);
					return;
				}

				// Recorded only after a successful check, with or without an update.
				updateManager.recordCheckTime();
				if (result.getUpdateUrl() == null) {
					Toast.show(PreferencesActivity.this, R.string.prefs_check_for_update_no_update, true);
				} else {
					// Kept for onActivityResult, which opens it if the user chooses to update.
					updateUrl = result.getUpdateUrl();
					startActivityForResult(new Intent(PreferencesActivity.this, UpdateNotification.class)
							.putExtra("url", result.getUpdateUrl()), REQUEST_UPDATE_NOTIFICATION);
				}
			}
		});
	}

	/**
	 * "Update now" on the update notes opens the page the update server named, as the home screen does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_UPDATE_NOTIFICATION && resultCode == RESULT_UPDATE_NOW) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
			} catch (ActivityNotFoundException e) {
				// Without an app to open the page, the request is only logged.
				logger.log(Level.WARNING, "No browser to open the update page", e);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Stays false when building the menu fails, so no menu is shown.
		boolean result = false;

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
		// Stays false on failure, so the item is treated as not handled.
		boolean result = false;

		try {
			result = menuBuilder.menuItemSelected(this, menuItem);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error during menu selection", e);
			new DisplayUnexpectedError(this);
		}

		return result;
	}
}
