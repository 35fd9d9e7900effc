/*
 * Applies deferred binding elements to a Guice Binder through the visitor methods, each of which
 * returns true once its element is applied. Single bindings and map entries raise the completion
 * event after they are applied; module elements receive the event and are then installed.
 */
package com.belvirix.guice.binding;

import com.google.inject.Binder;
import com.google.inject.binder.AnnotatedBindingBuilder;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.multibindings.MapBinder;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.IBindingComplete;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindingProcessor implements ElementVisitor<Boolean>
{
    private final Binder binder;
    private final IBindingComplete bindingCompleteEvent;

    public BindingProcessor(Binder binder, IBindingComplete bindingCompleteEvent)
    {
        this.binder = binder;
        this.bindingCompleteEvent = bindingCompleteEvent;
    }

    /**
     * Changes the caller's list in place; removal goes through the iterator, so the loop can
     * delete while it walks.
     */
    public void process(List<Element> elements)
    {
        Iterator<Element> i = elements.iterator();
        while(i.hasNext())
        {
            Element element = i.next();
            Boolean allDone = element.acceptVisitor(this);
            // Every visit in this class returns true, so each processed element is removed and the
            // list ends empty.
            if(allDone)
            {
                i.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Boolean visit(IBinding<T> binding)
    {
        AnnotatedBindingBuilder<T> builder = binder.bind(binding.getClassType());

        // Only the first non-null target is used, in the order class, instance, provider instance,
        // provider type; if none is set, no target call is made.
        if (binding.getToClassType() != null)
        {
            builder.to(binding.getToClassType());
        }
        else if (binding.getInstance() != null)
        {
            // Instance bindings apply the name first and return here, before the scope step, and
            // still raise the completion event exactly once.
            if (binding.getAnnotatedWith() != null)
            {
                builder.annotatedWith(binding.getAnnotatedWith()).toInstance(binding.getInstance());
            }
            else
            {
                builder.toInstance(binding.getInstance());
            }
            bindingCompleteEvent.onBindingComplete();
            return true;
        }
        else if (binding.getProviderInstance() != null)
        {
            builder.toProvider(binding.getProviderInstance());
        }
        else if (binding.getProviderType() != null)
        {
            builder.toProvider(binding.getProviderType());
        }

        // Unlike the instance path above, the name is applied here after the target call.
        if(binding.getAnnotatedWith()!=null)
        {
            builder.annotatedWith(binding.getAnnotatedWith());
        }

        // A scope object takes precedence over a scope annotation when both are set.
        if (binding.getScope() != null)
        {
            builder.in(binding.getScope());
        }
        else if (binding.getScopeAnnotation() != null)
        {
            builder.in(binding.getScopeAnnotation());
        }

        bindingCompleteEvent.onBindingComplete();
        return true;
    }

    @SuppressWarnings("unchecked")
    public <K, V> Boolean visit(IMultiBinding<K, V> binding)
    {
        // One MapBinder is created per multibinding element, even when its map is empty.
        MapBinder<K, V> multibinder = MapBinder.newMapBinder(binder, binding.getKeyType(), binding.getValueType());
                
        for (Map.Entry<K, IBinding<V>> entry : binding.getMultiBindings().entrySet())
        {
            LinkedBindingBuilder<V> builder = multibinder.addBinding(entry.getKey());
            
            // Entries follow the same target order as single bindings, but their names and scopes
            // are not applied.
            if (entry.getValue().getToClassType() != null)
            {
                builder.to(entry.getValue().getToClassType());
            }
            else if (entry.getValue().getInstance() != null)
            {
                builder.toInstance(entry.getValue().getInstance());            
            }
            else if (entry.getValue().getProviderInstance() != null)
            {
                builder.toProvider(entry.getValue().getProviderInstance());
            }
            else if (entry.getValue().getProviderType() != null)
            {
                builder.toProvider(entry.getValue().getProviderType());
            }             
            
            // Raised once per map entry, so a map with three entries raises three events, matching
            // the one count MultiBinderBuilder adds per addBinding call.
            bindingCompleteEvent.onBindingComplete();
        }
        
        return true;
    }

    public Boolean visit(ModuleElement binding)
    {
        ContainerModule module = binding.getModule();
        // The module receives the same completion callback before the binder installs it.
        module.onBindingComplete(bindingCompleteEvent);
        binder.install(module);
        return true;
    }
}
