/*
 * Provider container specialised to backup providers; it adds no members.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.provider.IProviderContainer;

public interface IBackupProviderContainer extends IProviderContainer<IBackupProvider>
{
}
