/*
 * Passes the injected map from entry type to restore provider to the generic provider container
 * and exposes it through the restore container interface.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.provider.GuiceProviderContainer;

import java.util.Map;

public class GuiceRestoreProviderContainer extends GuiceProviderContainer<IRestoreProvider> implements IRestoreProviderContainer {
	
	@Inject
	public GuiceRestoreProviderContainer(Map<EntryType, IRestoreProvider> providers) {
		super(providers);
	}
}
