/*
 * Robolectric tests of the settings screen's update check, run against a local
 * UpdateServerStandIn. checkAgainst starts the server on a free port (stopping it again for the
 * unreachable case), points the app at it through the belvirix.update.host and
 * belvirix.update.port system properties, clicks prefCheckForUpdate and returns the top activity.
 * Each test then checks which screen or toast resulted. tearDown stops the server and clears both
 * properties so they do not carry into later tests in the same JVM.
 */
package com.belvirix.backup.updatenotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.layout.UpdateNotification;
import com.belvirix.backup.settings.PreferencesActivity;
import com.belvirix.backup.version.two.beta.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private final AppDriver driver = new AppDriver();
	private UpdateServerStandIn server;

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("belvirix.update.host");
		System.clearProperty("belvirix.update.port");
	}

	/** Points the check at the stand-in with the given version (stopped if not running) and checks from the settings screen. */
	private Activity checkAgainst(String serverVersion, boolean running) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Port 0 lets the OS pick a free port, and getPort then reports the one actually bound.
		server = new UpdateServerStandIn(0, serverVersion);
		server.start();
		// Stopping right after start leaves a port number with no listener, so the check's request
		// fails.
		if (!running)
			server.stop();
		System.setProperty("belvirix.update.host", "127.0.0.1");
		System.setProperty("belvirix.update.port", String.valueOf(server.getPort()));
		driver.loadContainer();
		driver.start(new Intent(app, PreferencesActivity.class));
		driver.clickPreference("prefCheckForUpdate");
		return driver.top();
	}

	private static String version() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	@Test
	public void newerVersionShowsTheUpdateNotesFromTheServer() throws Exception {
		Activity top = checkAgainst("99.0", true);
		assertTrue(top instanceof UpdateNotification);
		String url = "http://127.0.0.1:" + server.getPort() + "/release-notes.html";
		assertEquals(url, top.getIntent().getStringExtra("url"));
		assertEquals(url, shadowOf((WebView) top.findViewById(R.id.update_body)).getLastLoadedUrl());
	}

	@Test
	public void sameVersionShowsNoUpdate() throws Exception {
		Activity top = checkAgainst(version(), true);
		assertTrue(top instanceof PreferencesActivity);
		assertNull(driver.find(UpdateNotification.class));
		assertEquals(top.getString(R.string.prefs_check_for_update_no_update), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerReportsTheFailure() throws Exception {
		Activity top = checkAgainst("99.0", false);
		assertNull(driver.find(UpdateNotification.class));
		assertEquals(top.getString(R.string.prefs_check_for_update_fail), ShadowToast.getTextOfLatestToast());
	}
}
