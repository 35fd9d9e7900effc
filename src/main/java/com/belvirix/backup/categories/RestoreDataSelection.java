/*
 * Data selection for a restore from an image file. The index is loaded through the operation
 * context instead of being built from the device, and each row takes its supported flag from the
 * index. A password is required whenever the current image file is password-encrypted. Starting
 * needs at least one selected category, then opens the progress screen.
 */
package com.belvirix.backup.categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.layout.ProgressActivity;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.BackupCategoryHelper;
import com.belvirix.categories.DataCategory;
import com.belvirix.categories.RestoreCategoryHelper;
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

import java.util.ArrayList;
import java.util.List;

public class RestoreDataSelection implements IDataSelection {

	/**
	 * Replaced on every getCategoryList call with the categories available in the index passed to
	 * that call.
	 */
	private Category[] existingCategories;

	@Override
	public List<DataCategory> getCategoryList(Context context, Index index) {

		List<DataCategory> data = new ArrayList<DataCategory>();
		// build up list
		RestoreCategoryHelper restoreCategories = new RestoreCategoryHelper(context);

		existingCategories = restoreCategories.getAvailableCategories(index);

		for(Category category : existingCategories) {
			DataCategory item = new DataCategory();
			item.setCategory(category);
			item.setTitle(restoreCategories.getLocalCategoryTitle(category));
			item.setSubtitle(restoreCategories.getLocalCategorySubtitle(category));
			// Support is read from the index rather than fixed at true, so a row can be listed yet
			// still be flagged unsupported.
			item.setSupported(index.isCategorySupported(category));
			item.setSelected(index.isCategorySelected(category));

			data.add(item);

		}

		return data; 
	}

	@Override
	public void setSelected(IOperationContext operationContext, DataCategory category, boolean selected) {
		operationContext.getCurrentIndex().setCategorySelected(category.getCategory(), selected);
	}

	@Override
	public void loadIndex(Context context, IOperationContext operationContext, IIndexComplete indexCompleteEvent) throws Exception {
		// Loads the existing index with loadIndex instead of buildIndex, which the two backup
		// strategies use.
		operationContext.loadIndex(indexCompleteEvent);		
	}

	@Override
	public boolean isFileValid(IOperationContext operationContext) throws ImageFileFormatException {
		return true;
	}

	@Override
	public boolean isPasswordCorrect(IOperationContext operationContext, String password) {
		return true;
	}

	@Override
	public boolean isPasswordRequired(IOperationContext operationContext) throws ImageFileFormatException {
		// Reads the encryption flag from the context's current image file info, so an image file
		// must already be set on the context before this is called.
		return operationContext.getCurrentImageFileInfo().isEncryptedWithPassword();
	}

	@Override
	public void startOperation(Activity parentActivity, Context context, IOperationContext operationContext) throws OperationComponentException {

		// Uses the backup helper's anyCategorySelected on the current index. An empty selection
		// throws with the restore-specific message instead of the backup one.
		BackupCategoryHelper backupCategories = new BackupCategoryHelper(context);

		// no point restoring unless something is selected
		if (backupCategories.anyCategorySelected(operationContext.getCurrentIndex()) == false) {
			throw new OperationComponentException(context.getString(R.string.data_selection_error_restore_no_data_selected));
		}

		parentActivity.startActivity(new Intent(context, ProgressActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));		
	}

	/**
	 * No snapshot is kept, so revert leaves the index exactly as it is.
	 */
	@Override
	public void revert(Index index) {
		// not supported
	}
	
	@Override
	public void setRevertIndexState(Index index) {
		// not supported
	}
}
