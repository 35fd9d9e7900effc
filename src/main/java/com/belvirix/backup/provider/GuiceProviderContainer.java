/*
 * Holds an injected map from entry type to provider. It returns the provider mapped to a given
 * entry type and iterates over all mapped providers.
 */
package com.belvirix.backup.provider;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryType;

import java.util.Iterator;
import java.util.Map;

public class GuiceProviderContainer<E> implements IProviderContainer<E> {
	private final Map<EntryType, E> providers;
	
	@Inject
	public GuiceProviderContainer(Map<EntryType, E> providers) {
		this.providers = providers;
	}
	
	@Override
	public E getProvider(EntryType entryType) throws UnsupportedOperationException {
		return providers.get(entryType);
	}

	@Override
	public Iterator<E> iterator() {
		return providers.values().iterator();
	}
}
