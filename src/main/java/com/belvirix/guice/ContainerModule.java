/*
 * Base for modules that record their bindings first and apply them later. A subclass's
 * prepareBindings calls addBinding, addModule and newMultiBinder, which append Elements to a list
 * and keep a count used for progress. When Guice later calls configure, BindingProcessor replays
 * that list into the binder and reports progress through the callback. onBindingComplete must be
 * called before configure runs.
 */
package com.belvirix.guice;

import com.google.inject.AbstractModule;
import com.belvirix.guice.binding.BindingBuilder;
import com.belvirix.guice.binding.BindingProcessor;
import com.belvirix.guice.binding.Element;
import com.belvirix.guice.binding.IAnnotatedBindingBuilder;
import com.belvirix.guice.binding.IMultiBinderBuilder;
import com.belvirix.guice.binding.ModuleElement;
import com.belvirix.guice.binding.MultiBinderBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerModule extends AbstractModule {
	private IBindingComplete bindingCompleteEvent;
	private List<Element> bindings = new ArrayList<Element>();

	/**
	 * Raised once per addBinding and by the whole count of each nested module; newMultiBinder does
	 * not raise it here.
	 */
	private int bindingCount = 0;

	@Override
	protected void configure() {
		if (bindingCompleteEvent == null) {
			throw new IllegalStateException("Must set the onBindingComplete event before building the injector");
		}

		// An empty list skips processing, although the callback must still be set.
		if (getBindings().size() > 0) {
			BindingProcessor bindingProcessor = new BindingProcessor(binder(), bindingCompleteEvent);
			bindingProcessor.process(getBindings());
		}
	}

	public abstract void prepareBindings();

	protected void addModule(ContainerModule module) {
		ModuleElement elem = new ModuleElement(module);
		// The child is prepared as it is added, so its count is known; a child with 3 bindings
		// raises this module's count by 3.
		module.prepareBindings();
		bindingCount += module.getBindingCount();
		getBindings().add(elem);
	}

	protected <T> IAnnotatedBindingBuilder<T> addBinding(Class<T> classType) {
		BindingBuilder<T> builder = new BindingBuilder<T>(classType);
		getBindings().add(builder.binding());

		increaseBindingCount();

		return builder;
	}

	protected <K, V> IMultiBinderBuilder<K, V> newMultiBinder(Class<K> keyType, Class<V> valueType) {
		MultiBinderBuilder<K, V> builder = new MultiBinderBuilder<K, V>(this, keyType, valueType);
		getBindings().add(builder.binding());

		return builder;
	}

	public void onBindingComplete(IBindingComplete bindingCompleteEvent) { 
		this.bindingCompleteEvent = bindingCompleteEvent;
	}

	public List<Element> getBindings() {
		return bindings;
	}

	public void increaseBindingCount() {
		this.bindingCount++;
	}

	public int getBindingCount() {
		return bindingCount;
	}
}
