/*
 * Every visit here returns true and changes nothing; only prepareBindings acts, having the module
 * prepare its bindings and then reporting its binding count.
 */
package com.belvirix.guice.binding;

import com.belvirix.guice.ContainerModule;

public class BindingPreperationProcessor implements ElementVisitor<Boolean>
{
    public <T> Boolean visit(IBinding<T> binding)
    {
        return true;
    }

    public <K, V> Boolean visit(IMultiBinding<K, V> binding)
    {
        return true;
    }

    public Boolean visit(ModuleElement binding)
    {
        return true;
    }

    public int prepareBindings(ContainerModule module)
    {
        // The count is read after this call, so it reflects whatever preparation changed.
        module.prepareBindings();
        return module.getBindingCount();
    }

}
