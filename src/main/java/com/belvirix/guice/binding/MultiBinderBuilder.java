/*
 * Builds one MultiBinding with fixed key and value types; each addBinding stores a new value-type
 * binding under its key and raises the module's binding count.
 */
package com.belvirix.guice.binding;

import com.belvirix.guice.ContainerModule;

public class MultiBinderBuilder<K, V> implements IMultiBinderBuilder<K, V>
{
    private final ContainerModule containerModule;
    private MultiBinding<K, V> binding;

    public MultiBinderBuilder(ContainerModule containerModule, Class<K> keyType, Class<V> valueType)
    {
        this.containerModule = containerModule;
        this.binding = new MultiBinding<K, V>(keyType, valueType);
    }

    public ILinkedBindingBuilder<V> addBinding(K keyValue)
    {
        BindingBuilder<V> builder = new BindingBuilder<V>(binding.getValueType());
        binding.addBinding(keyValue, builder.binding());
        // The count rises on every call even for a repeated key, whose map entry is replaced, so
        // two adds for one key count two.
        containerModule.increaseBindingCount();
        return builder;
    }

    public IMultiBinding<K, V> binding()
    {
        return binding;
    }
}
