package com.belvirix.guice.binding;

import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.name.Named;

import java.lang.annotation.Annotation;

/**
 * The builder instance to build up a binding.
 *
 * @param <T> The type of the interface being bound
 */
public class BindingBuilder<T> implements IAnnotatedBindingBuilder<T>
{
	/** The binding being built. */
	private final Binding<T> binding;

	/**
	 * Creates an instance of the BindingBuilder class.
	 *
	 * @param classType The type of the interface being bound.
	 */
	public BindingBuilder(Class<T> classType)
	{
		// The builder owns this binding and hands out the same object from binding(), so later
		// calls to to, in, toInstance or annotatedWith still change what was handed out.
		binding = new Binding<T>();
		binding.setClassType(classType);
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.LinkedBindingBuilder#to(java.lang.Class)
	 */
	public IScopedBindingBuilder to(Class<? extends T> implementation)
	{
		// Returning this as an IScopedBindingBuilder limits the next fluent call to a scope.
		binding.setToClassType(implementation);
		return this;
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.ScopedBindingBuilder#in(com.google.inject.Scope)
	 */
	public void in(Scope scope)
	{
		// Setting a scope leaves any scope annotation set through the other in method in place;
		// the processor then prefers this scope.
		binding.setScope(scope);
	}

	/**
	 * Returns the binding being built.
	 *
	 * @return The binding being built.
	 */
	public IBinding<T> binding()
	{
		return binding;
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.ScopedBindingBuilder#in(java.lang.Class)
	 */
	public void in(Class<? extends Annotation> scopeAnnotation)
	{
		binding.setScopeAnnotation(scopeAnnotation);
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.LinkedBindingBuilder#toInstance(java.lang.Object)
	 */
	public void toInstance(T instance)
	{
		binding.setInstance(instance);
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.LinkedBindingBuilder#toProvider(com.google.inject.Provider)
	 */
	public IScopedBindingBuilder toProvider(Provider<? extends T> provider)
	{
		binding.setProviderInstance(provider);
		return this;
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.LinkedBindingBuilder#toProvider(java.lang.Class)
	 */
	public IScopedBindingBuilder toProvider(Class<? extends Provider<? extends T>> provider)
	{
		binding.setProviderType(provider);
		return this;
	}

	/* (non-Javadoc)
	 * @see com.google.inject.binder.AnnotatedBindingBuilder#annotatedWith(java.lang.annotation.Annotation)
	 */
	public ILinkedBindingBuilder<T> annotatedWith(Named named)
	{
		// The name can be set after a target as well as before, since only the final field values
		// are read when bindings are processed.
		binding.setAnnotatedWith(named);
		return this;
	}

}
