/*
 * Deprecated helper that gets categories by having the operation context build a fresh index,
 * which is reported through the given callback. Saving a selection does nothing.
 */
package com.belvirix.backup.categories;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

@Deprecated
public class ManualBackupCategoryHelper implements IBackupCategoryHelper {

	@Override
	public void getCategories(IOperationContext operationContext, IIndexComplete indexCompleteEvent) throws Exception {
		operationContext.buildIndex(indexCompleteEvent);
	}

	@Override
	public void saveSelection(IOperationLocation operationLocation,
			Index index) {
	}
}
