/*
 * Gives access to the injector; the application and activity bases implement it.
 */
package com.belvirix.guice;

import com.google.inject.Injector;

public interface IInjectorProvider {
	public Injector getInjector();
}
