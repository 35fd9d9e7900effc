package com.belvirix.guice.binding;

import com.google.inject.Provider;

/**
 * Interfaces for builder a linked binding.
 *
 * @param <T> The type of the interface
 */
public interface ILinkedBindingBuilder<T> extends IScopedBindingBuilder
{
	/**
	 * Sets the binding to bind to the specified type.
	 *
	 * @param implementation the implementation to bind to.
	 * @return This builder.
	 */
	IScopedBindingBuilder to(Class<? extends T> implementation);

	/**
	 * Sets the binding to bind to the specified instance.
	 *
	 * @param instance The instance to bind to.
	 */
	void toInstance(T instance);

	/**
	 * Sets the binding to bind to the provider to user to create the instance.
	 *
	 * @param provider The provider instance to use.
	 * @return This builder
	 */
	IScopedBindingBuilder toProvider(Provider<? extends T> provider);

	/**
	 * Sets the binding to bind to the provider type to create the instance.
	 *
	 * @param providerType The type of the provider to create
	 * @return This builder.
	 */
	IScopedBindingBuilder toProvider(Class<? extends Provider<? extends T>> providerType);
}
