/*
 * Backup provider container whose Guice-injected map from entry type to provider is handed to the
 * generic provider container.
 */
package com.belvirix.backup.provider.backup;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.provider.GuiceProviderContainer;

import java.util.Map;

public class GuiceBackupProviderContainer extends GuiceProviderContainer<IBackupProvider> implements IBackupProviderContainer
{
	@Inject
	public GuiceBackupProviderContainer(Map<EntryType, IBackupProvider> providers){
		super(providers);
	}
}
