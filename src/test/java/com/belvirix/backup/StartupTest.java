/*
 * Walks the first-launch path through AppDriver, starting from the package's launcher intent. The
 * loader screen leads to the EULA, and accepting it stores "accepted" in the shared preferences
 * and brings up the licence screen. Pressing OK there leaves the first activity finishing and the
 * driver's stack empty. Rejecting the EULA finishes the app without the licence screen ever being
 * started.
 */
package com.belvirix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.layout.EulaActivity;
import com.belvirix.backup.licensing.TimebombAuthorisation;
import com.belvirix.backup.version.two.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver with an empty
	 * screen stack.
	 */
	private final AppDriver driver = new AppDriver();

	/**
	 * This is the intent the launcher would send. It is null if the manifest declares no launcher
	 * activity.
	 */
	private Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void firstStartGoesThroughLoaderAndEulaToTheExpiredLicenceAndCloses() {
		driver.start(launcher());
		assertTrue(driver.top() instanceof EulaActivity);
		assertNotNull(driver.find(SpriteBackupLoader.class));

		driver.click(R.id.eula_accept);
		assertTrue(driver.top() instanceof TimebombAuthorisation);
		assertEquals("accepted", RuntimeEnvironment.getApplication()
				.getSharedPreferences("belvirix.backup", Context.MODE_PRIVATE).getString("eula", null));

		driver.click(R.id.timebomb_ok);
		assertTrue(driver.find(SpriteBackup.class).isFinishing());
		// top() is null only after every screen has finished and been taken off the driver's
		// stack.
		assertEquals(null, driver.top());
	}

	@Test
	public void rejectingTheEulaClosesTheApp() {
		driver.start(launcher());
		driver.click(R.id.eula_reject);
		assertTrue(driver.find(SpriteBackup.class).isFinishing());
		// find gives null here because the licence screen was never started, not just closed.
		assertEquals(null, driver.find(TimebombAuthorisation.class));
	}
}
