package com.belvirix.guice.binding;

import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.name.Named;

import java.lang.annotation.Annotation;

/**
 * The binding interface.
 *
 * @param <T> The typeof the interface being bound
 */
public interface IBinding<T> extends Element
{
    /**
	 * Returns the type of the interface being bound.
	 *
	 * @return The type of the interface being bound
	 */
	Class<T> getClassType();

	/**
	 * Returns the type of the class to bind to.
	 *
	 * @return the type of the class to bind to
	 */
	Class<? extends T> getToClassType();

	/**
	 * Returns the scope of the binding.
	 *
	 * @return The scope of the binding
	 */
	Scope getScope();

	/**
	 * Returns the scope annotation of the binding.
	 *
	 * @return The scope annotation of the binding
	 */
	Class<? extends Annotation> getScopeAnnotation();

	/**
	 * Returns the instance to bind to instead of classes etc.
	 *
	 * @return The instance to bind to instead of classes etc
	 */
	T getInstance();

	/**
	 * Returns the instance of the provider if using provider.
	 *
	 * @return The instance of the provider if using provider
	 */
	Provider<? extends T> getProviderInstance();

	/**
	 * Returns the instance of the provider type if using provider type.
	 *
	 * @return The instance of the provider type if using provider type
	 */
	Class<? extends Provider<? extends T>> getProviderType();

	/**
	 * Returns the annotated name for the binding.
	 *
	 * @return The annotated name for the binding
	 */
	Named getAnnotatedWith();
}
