/*
 * Application entry point: onCreate lets GuiceApplication run its own setup first and then has
 * Bootstrapper set up logging, while getRootModule returns a new SpriteBackupModule built from the
 * application context.
 */
package com.belvirix.backup;

import com.belvirix.backup.app.Bootstrapper;
import com.belvirix.backup.app.SpriteBackupModule;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.GuiceApplication;

public class SpriteBackupApplication extends GuiceApplication {

	@Override
    public void onCreate() {
        super.onCreate();
        
        new Bootstrapper().init(this.getApplicationContext());
    }

	@Override
	public ContainerModule getRootModule()
	{
		return new SpriteBackupModule(this.getApplicationContext());
	}	
}
