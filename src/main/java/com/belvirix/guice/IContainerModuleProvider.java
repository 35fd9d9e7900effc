/*
 * Supplies the root module from which the container loader builds its injector.
 */
package com.belvirix.guice;

public interface IContainerModuleProvider {
	public ContainerModule getRootModule();
}
