/*
 * Strategy for one kind of operation. In the implementations shown, loadIndex fills the operation
 * context's index and signals the callback. getCategoryList turns an index into display rows, and
 * setSelected writes each choice back into the context's current index. startOperation refuses to
 * go on unless some category is selected. The file and password checks run before the operation
 * starts, and setRevertIndexState and revert pair up to snapshot a selection and restore it.
 */
package com.belvirix.backup.categories;

import android.app.Activity;
import android.content.Context;

import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.index.Index;
import com.belvirix.categories.DataCategory;
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

import java.util.List;

public interface IDataSelection {
		
	List<DataCategory> getCategoryList(Context context, Index index);

	void setSelected(IOperationContext operationContext, DataCategory category, boolean selected);

	void loadIndex(Context context, IOperationContext operationContext, IIndexComplete indexCompleteEvent) throws Exception;

	boolean isFileValid(IOperationContext operationContext) throws ImageFileFormatException;
	
	boolean isPasswordCorrect(IOperationContext operationContext, String password);
	
	boolean isPasswordRequired(IOperationContext operationContext) throws ImageFileFormatException;

	void startOperation(Activity parentActivity, Context context, IOperationContext operationContext) throws OperationComponentException;

	void revert(Index index);
	
	void setRevertIndexState(Index index);
}
