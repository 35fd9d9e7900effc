/*
 * Provider container whose members are typed as restore providers.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.provider.IProviderContainer;

public interface IRestoreProviderContainer extends IProviderContainer<IRestoreProvider> {

}
