/*
 * Wraps a ContainerModule as an element, so a visitor reaches it through its ModuleElement
 * overload.
 */
package com.belvirix.guice.binding;

import com.belvirix.guice.ContainerModule;

public class ModuleElement implements Element
{
    private final ContainerModule module;
    
    public ModuleElement(ContainerModule module)
    {
        this.module = module;
    }
    
    public <T> T acceptVisitor(ElementVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
    
    public ContainerModule getModule()
    {
        return this.module;
    }

}
