package com.belvirix.guice.binding;

/**
 * Provides a semantic bridge from the IMultiBinder instance
 * and the IBinding for the component.
 *
 * @param <K> The type of the key
 * @param <V> The type of the value
 */
public interface IMultiBinderBuilder<K, V>
{
    /**
     * Begin the build of a new binding.
     * @param key The key to configure.
     * @return The binding to configure.
     */
    ILinkedBindingBuilder<V> addBinding(K key);

    /**
     * Returns the binding.
     * @return The binding.
     */
    IMultiBinding<K, V> binding();
}
