package com.belvirix.guice.binding;

import com.google.inject.name.Named;

/**
 * Interfaces for building annotated bindings.
 *
 * @param <T> The type of the interface being bound
 */
public interface IAnnotatedBindingBuilder<T> extends ILinkedBindingBuilder<T>
{
	/**
	 * Sets the annotation on the binding.
	 *
	 * @param named The annotated name to set
	 * @return This builder.
	 */
	ILinkedBindingBuilder<T> annotatedWith(Named named);
}
