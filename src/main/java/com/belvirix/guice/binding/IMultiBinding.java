package com.belvirix.guice.binding;

import java.util.Map;

/**
 * Defines the multibindings internals.
 * @param <K> The type of the key
 * @param <V> The type of the value
 */
public interface IMultiBinding<K, V> extends Element
{
    /**
     * Returns the key type.
     * @return The key type.
     */
    Class<K> getKeyType();

    /**
     * Returns the value type.
     * @return The value type.
     */
    Class<V> getValueType();

    /**
     * Returns the multi bindings.
     * @return The multi bindings.
     */
    Map<K, IBinding<V>> getMultiBindings();

        
}
