package com.belvirix.guice.binding;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements an IMultiBinding instance.
 *
 * @param <K> The type of the key
 * @param <V> The type of the value
 */
public class MultiBinding<K, V> implements IMultiBinding<K, V>
{
    /** The type of key being bound. */
    private final Class<K> keyType;

    /** The type of the value. */
    private final Class<V> valueType;

    /** The binding map. */
    private final Map<K, IBinding<V>> bindingMap;

    /**
     * Creates an instance of the MultiBindingBuilder class.
     *
     * @param keyType the type of the key being built.
     * @param valueType The type of the value being built.
     */
    public MultiBinding(Class<K> keyType, Class<V> valueType)
    {
        this.keyType = keyType;
        this.valueType = valueType;
        // A HashMap, so entries come back in no fixed order and each key maps to one binding.
        this.bindingMap = new HashMap<K, IBinding<V>>();
    }

    /**
     * Returns the key type.
     * @return The key type.
     */
    public Class<K> getKeyType()
    {
        return this.keyType;
    }

    /**
     * Returns the value type.
     * @return The value type.
     */
    public Class<V> getValueType()
    {
        return this.valueType;
    }
    
    public void addBinding(K key, IBinding<V> binding)
    {
        // Put overwrites an existing key without warning, so the last binding added for a key is
        // the one kept.
        this.bindingMap.put(key, binding);
    }

    /**
     * Returns the multi bindings.
     * @return The multi bindings.
     */
    public Map<K, IBinding<V>> getMultiBindings()
    {
        // Returns the live map, not a copy, so callers can change the stored bindings.
        return this.bindingMap;
    }

    public <T> T acceptVisitor(ElementVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
