/*
 * Replaces whatever handlers the root logger has with one LogCatHandler given the name "Sprite
 * Backup", and opens the root level to ALL, so loggers that keep the default parent handling reach
 * it.
 */
package com.belvirix.backup.app;

import android.content.Context;

import com.belvirix.diagnostic.LogCatHandler;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Bootstrapper {

	public void init(Context applicationContext)
	{
		setupLogging();
	}
	
	private void setupLogging()
	{
		Logger spriteLogger = Logger.getLogger("");
		Handler[] handlers = spriteLogger.getHandlers();
		for(int i = 0; i < handlers.length; i++) {
			spriteLogger.removeHandler(handlers[i]);
		}

		spriteLogger.addHandler(new LogCatHandler("Sprite Backup"));
		
		spriteLogger.setLevel(Level.ALL);
	}
}
