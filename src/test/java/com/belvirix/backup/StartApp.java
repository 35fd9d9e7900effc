package com.belvirix.backup;

import android.content.Intent;

import com.belvirix.backup.layout.EulaActivity;
import com.belvirix.backup.licensing.TimebombAuthorisation;
import com.belvirix.backup.updatenotification.UpdateServerStandIn;
import com.belvirix.backup.version.two.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (see README): launches the app as the launcher does, through the real Application
 * class, and drives it until it settles, writing what each screen shows under target/start. It is not a
 * test and asserts nothing; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The update check at start asks the local stand-in of the update server, at this version.
		UpdateServerStandIn updateServer = new UpdateServerStandIn(0, "2.0");
		updateServer.start();
		System.setProperty("belvirix.update.host", "127.0.0.1");
		System.setProperty("belvirix.update.port", Integer.toString(updateServer.getPort()));
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Routes the app's log output to the console for this run.
		ShadowLog.stream = System.out;
		AppDriver driver = new AppDriver().recordScreens(new File("target/start"));
		driver.start(launcher);
		// A first-time user accepts the agreement, then confirms the licence screen.
		if (driver.top() instanceof EulaActivity)
			driver.click(R.id.eula_accept);
		if (driver.top() instanceof TimebombAuthorisation)
			driver.click(R.id.timebomb_ok);
		// Screens that finished are marked as closed.
		for (android.app.Activity screen : driver.visited())
			System.out.println("Visited " + screen.getClass().getName() + (screen.isFinishing() ? " (closed)" : ""));
		updateServer.stop();
		System.out.println("Screens written to " + new File("target/start").getAbsolutePath());
	}
}
