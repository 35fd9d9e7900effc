/*
 * Exercises the settings and security preference screens through AppDriver: navigation from the
 * main settings list, the password dialog's refusals, the About and Help menu items, and that a
 * password set on the screen reaches the backup start call. setPassword is the shared path through
 * the password dialog: it returns the text of the error dialog that replaces it, or null when none
 * appears. The encryption test swaps the operation context and audit manager for reflective
 * proxies, so the backup start is recorded instead of run.
 */
package com.belvirix.backup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.layout.MenuBuilder;
import com.belvirix.backup.layout.ReleaseNotes;
import com.belvirix.backup.progress.OperationBackupProgress;
import com.belvirix.backup.settings.online.OnlineProviderBox;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.backup.audit.IOperationAuditManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final AppDriver driver = new AppDriver();

	/**
	 * Loads the container before starting the screen, so each test opens its first screen on
	 * freshly loaded state.
	 */
	private Activity open(Class<? extends Activity> screen) {
		driver.loadContainer();
		return driver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private String setPassword(String password, String confirm) {
		driver.clickPreference("prefEnableEncryption");
		AlertDialog passwordDialog = dialog();
		((TextView) passwordDialog.findViewById(R.id.txtPassword)).setText(password);
		((TextView) passwordDialog.findViewById(R.id.txtPasswordConfirm)).setText(confirm);
		passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
		// The password dialog still being the latest one means no error dialog opened, so the
		// password was accepted and null is returned.
		if (dialog() == passwordDialog)
			return null;
		String message = shadowOf(dialog()).getMessage().toString();
		// The error is closed with its OK button so that the next call starts from the security
		// screen.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
		return message;
	}

	@Test
	public void settingsOpenSecurityReleaseNotesLicenceAndBoxAccount() {
		open(PreferencesActivity.class);
		driver.clickPreference("prefSecurity");
		assertTrue(driver.top() instanceof SecurityPreferencesActivity);
		driver.back();
		driver.clickPreference("prefReleaseNotes");
		assertTrue(driver.top() instanceof ReleaseNotes);
		driver.back();
		driver.clickPreference("prefLicense");
		// The licence entry opens a dialog rather than a screen, so it is dismissed before the
		// last preference is clicked.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activate_timebomb_registered_license),
				((TextView) dialog().findViewById(R.id.name)).getText().toString());
		dialog().dismiss();
		driver.clickPreference("prefBoxAccount");
		assertTrue(driver.top() instanceof OnlineProviderBox);
	}

	@Test
	public void mismatchedOrEmptyPasswordIsRefusedAndEncryptionSwitchedOff() {
		open(SecurityPreferencesActivity.class);
		EncryptionManager encryption = new EncryptionManager(RuntimeEnvironment.getApplication());

		// The two entries differ only in the case of the last letter, which is enough to be
		// refused as a mismatch.
		assertEquals("The passwords do not match.", setPassword("secret", "secreT"));
		assertFalse(encryption.isEncryptionEnabled());
		assertEquals("The password cannot be empty.", setPassword("", ""));
		assertFalse(encryption.isEncryptionEnabled());
		// After both refusals no password is stored, which is why the change-password entry is
		// expected to stay disabled.
		assertFalse(encryption.isPasswordSet());
		assertFalse(((PreferenceActivity) driver.top()).findPreference("prefChangePassword").isEnabled());
	}

	@Test
	public void encryptionAndPasswordSetOnTheScreenAreWhatTheBackupUses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		open(SecurityPreferencesActivity.class);
		assertEquals(null, setPassword("secret", "secret"));
		assertTrue(((PreferenceActivity) driver.top()).findPreference("prefChangePassword").isEnabled());

		final List<Object> started = new ArrayList<Object>();
		// Records only methods whose name starts with startBackup, keeping the name and the first
		// two arguments; every call returns null.
		IOperationContext operationContext = (IOperationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IOperationContext.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("startBackup"))
						started.addAll(Arrays.asList(method.getName(), args[0], args[1]));
					return null;
				});
		IOperationAuditManager audit = (IOperationAuditManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IOperationAuditManager.class }, (proxy, method, args) -> null);
		new OperationBackupProgress().startOperation(app, operationContext, audit, true, null, null);

		assertEquals("startBackupWithEncryption", started.get(0));
		// Arrays.equals compares the salt bytes rather than the array references.
		assertTrue(Arrays.equals(new EncryptionManager(app).getSalt(), (byte[]) started.get(1)));
		// The typed password, unchanged, is the one handed to the backup start.
		assertEquals("secret", started.get(2));
	}

	@Test
	public void aboutShowsTheVersionAndHelpOpensTheSupportPage() throws Exception {
		Activity settings = open(PreferencesActivity.class);
		// The expected text is built from the installed package's version name, so it follows
		// whatever version the build carries.
		String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;

		shadowOf(settings).clickMenuItem(MenuBuilder.ABOUT);
		assertEquals("Version: " + version, ((TextView) dialog().findViewById(R.id.about_app_version_number)).getText().toString());

		shadowOf(settings).clickMenuItem(MenuBuilder.HELP);
		// Help starts an activity rather than a dialog; only its view action and http scheme are
		// checked, not the address.
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http", help.getData().getScheme());
	}
}
