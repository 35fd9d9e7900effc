package com.belvirix.backup.provider;

import com.belvirix.backup.imagefile.EntryType;

/**
 * A container that maps {@link EntryType} to any provider.
 *
 * @param <E> The provider type to contain.
 */
public interface IProviderContainer<E> extends Iterable<E>{
    /**
     * @return The provider based on the given {@link EntryType}
     * @throws UnsupportedOperationException The provider type is unsupported for the given {@link EntryType}
     */	
	E getProvider(EntryType entryType) throws UnsupportedOperationException;
}
