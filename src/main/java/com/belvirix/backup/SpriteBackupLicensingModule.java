/*
 * Guice module with a single binding, ILicenseManager to TimebombLicenseManager in Singleton
 * scope, so injections share one instance; SpriteBackupModule adds it as a child module.
 */
package com.belvirix.backup;

import com.google.inject.Singleton;
import com.belvirix.backup.licensing.ILicenseManager;
import com.belvirix.backup.licensing.TimebombLicenseManager;
import com.belvirix.guice.ContainerModule;

public class SpriteBackupLicensingModule extends ContainerModule {

	public void prepareBindings() {
		addBinding(ILicenseManager.class).to(TimebombLicenseManager.class).in(Singleton.class);
	}
}
