package com.belvirix.guice.binding;

import com.google.inject.Scope;

import java.lang.annotation.Annotation;

/**
 * Interface for defining a scoped binding.
 */
public interface IScopedBindingBuilder
{
	/**
	 * Defines the scope of the binding.
	 *
	 * @param scope The scope to bind in
	 */
	void in(Scope scope);

	/**
	 * Defines the scope annotation of the binding.
	 *
	 * @param scopeAnnotation The scope annotation of the binding
	 */
	void in(Class<? extends Annotation> scopeAnnotation);
}
