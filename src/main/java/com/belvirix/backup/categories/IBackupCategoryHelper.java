/*
 * Contract for getting an operation's categories, which are reported through an index-complete
 * callback rather than returned, and for saving a category selection against an operation
 * location.
 */
package com.belvirix.backup.categories;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

public interface IBackupCategoryHelper {

	void getCategories(IOperationContext operationContext, IIndexComplete indexCompleteEvent) throws Exception;
	void saveSelection(IOperationLocation operationLocation, Index index);
}
