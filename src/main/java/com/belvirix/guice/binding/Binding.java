package com.belvirix.guice.binding;

import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.name.Named;

import java.lang.annotation.Annotation;

/**
 * Represents a single Guice binding.
 *
 * @param <T> The type of binding
 */
public class Binding<T> implements IBinding<T>
{
	/** The type of the interface being bound. */
	private Class<T> classType;
	/** The instance if type is to be bound to a single instance. */
	private T instance;
	/** The provider instance if type is to be bound to a provider instance. */
	private Provider<? extends T> providerInstance;
	/** The provider type if type is to be bound to a provider type. */
	private Class<? extends Provider<? extends T>> providerType;
	/** The scope if type is to have scope annotation. */
	private Scope scope;
	/** The scope annotation if type has scope annotation. */
	private Class<? extends Annotation> scopeAnnotation;
	/** The class type to bind to if type is to bind to a class type. */
	private Class<? extends T> toClassType;
	/** The annotated if binds are annotated with a name. */
	private Named named;

	/**
	 * Returns the type of the interface being bound.
	 *
	 * @return The type of the interface being bound.
	 */
	public Class<T> getClassType()
	{
		// Null until setClassType is called; BindingBuilder sets it in its constructor, and
		// BindingProcessor passes it straight to Binder.bind.
		return classType;
	}

	/**
	 * Sets the interface to be bound.
	 *
	 * @param type The type of the interface being bound.
	 */
	public void setClassType(Class<T> type)
	{
		this.classType = type;
	}

	/**
	 * Returns the type of the class to which the interface will be bound.
	 *
	 * @return The type of the class to which the interface will be bound.
	 */
	public Class<? extends T> getToClassType()
	{
		return toClassType;
	}

	/**
	 * Sets the type of the class to which the interface will be bound.
	 *
	 * @param toTypeToBind The type of the class to which the interface will be bound.
	 */
	public void setToClassType(Class<? extends T> toTypeToBind)
	{
		// Only one target is meant to be set, but nothing here clears the others; BindingProcessor
		// checks the class type first, then instance, provider instance and provider type, and
		// uses the first non-null one.
		this.toClassType = toTypeToBind;
	}

	/**
	 * Returns the scope of the binding (eg. Singleton)
	 *
	 * @return The scope of the binding.
	 */
	public Scope getScope()
	{
		return scope;
	}

	/**
	 * Sets the scope of the binding i.e. Singleton, Prototype.
	 *
	 * @param scope The scope to use.
	 */
	public void setScope(Scope scope)
	{
		// When both a scope and a scope annotation are set, BindingProcessor applies only the
		// scope and ignores the annotation.
		this.scope = scope;
	}

	/**
	 * Returns the annotation of the scope.
	 *
	 * @return The annotation of the scope.
	 */
	public Class<? extends Annotation> getScopeAnnotation()
	{
		return scopeAnnotation;
	}

	/**
	 * Sets the annotation of the scope.
	 *
	 * @param scopeAnnotation The annotation of the scope.
	 */
	public void setScopeAnnotation(Class<? extends Annotation> scopeAnnotation)
	{
		this.scopeAnnotation = scopeAnnotation;
	}

	/**
	 * Returns the instance of the class to be bound.
	 *
	 * @return The instance of the class to be bound.
	 */
	public T getInstance()
	{
		return instance;
	}

	/**
	 * Sets the instance for the class to be bound.
	 *
	 * @param instance The instance for the class to be bound.
	 */
	public void setInstance(T instance)
	{
		// A non-null instance makes BindingProcessor skip the name and scope steps, so any name or
		// scope set alongside it is never applied.
		this.instance = instance;
	}

	/***
	 * Returns the instance of the provider for the interface.
	 *
	 * @return The instance of the provider for the interface.
	 */
	public Provider<? extends T> getProviderInstance()
	{
		return providerInstance;
	}

	/**
	 * Sets the instance of the provider for the interface.
	 *
	 * @param providerInstance The instance of the provider for the interface.
	 */
	public void setProviderInstance(Provider<? extends T> providerInstance)
	{
		this.providerInstance = providerInstance;
	}

	/**
	 * Returns the type of the provider to user for the interface.
	 *
	 * @return The type of the provider to user for the interface.
	 */
	public Class<? extends Provider<? extends T>> getProviderType()
	{
		return providerType;
	}

	/**
	 * Sets the type of the provider to use for the interface.
	 *
	 * @param providerType The type of the provider to use for the interface.
	 */
	public void setProviderType(Class<? extends Provider<? extends T>> providerType)
	{
		this.providerType = providerType;
	}

	/**
	 * Returns the annotated name if the binding is annotated.
	 *
	 * @return The annotated name if the binding is annotated.
	 */
	public Named getAnnotatedWith()
	{
		return named;
	}

	/**
	 * Sets the annotation name if the binding is to be annotated.
	 *
	 * @param named The annotated name if the binding is annotated.
	 */
	public void setAnnotatedWith(Named named)
	{
		this.named = named;
	}

	/**
	 * Double dispatch: this resolves to the visitor's IBinding overload, so each visitor decides
	 * what a plain binding means.
	 */
	public <V> V acceptVisitor(ElementVisitor<V> visitor)
    {
        return visitor.visit(this);
    }
}
