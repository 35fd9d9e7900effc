/*
 * Data selection for a backup started by hand. The index is built fresh from the device, every
 * category offered is marked supported, and the file and password checks always pass. Starting
 * checks that at least one category is selected, then opens the progress screen.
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
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

import java.util.ArrayList;
import java.util.List;

public class ManualBackupDataSelection implements IDataSelection {

	@Override
	public List<DataCategory> getCategoryList(Context context, Index index) {

		// Rows follow the order of getAvailableCategories for this index. A new helper is created
		// on each call, so nothing is cached between calls.
		List<DataCategory> data = new ArrayList<DataCategory>();

		BackupCategoryHelper backupCategories = new BackupCategoryHelper(context);

		// build up list
		Category[] categories = backupCategories.getAvailableCategories(index);

		for(Category category : categories) {
			DataCategory item = new DataCategory();
			item.setCategory(category);
			item.setSelected(index.isCategorySelected(category));
			item.setTitle(backupCategories.getLocalCategoryTitle(category));
			item.setSubtitle(backupCategories.getLocalCategorySubtitle(category));
			// Backup rows are always supported, unlike restore rows, which take support from the
			// index.
			item.setSupported(true);

			data.add(item);
		}

		return data; 
	}

	@Override
	public void setSelected(IOperationContext operationContext , DataCategory category, boolean selected) {
		// The choice is stored in the context's current index, not in the row, so the next
		// getCategoryList call reflects it.
		operationContext.getCurrentIndex().setCategorySelected(category.getCategory(), selected);		
	}

	@Override
	public void loadIndex(Context context, IOperationContext operationContext , IIndexComplete indexCompleteEvent) throws Exception {
		operationContext.buildIndex(indexCompleteEvent);		
	}

	@Override
	public boolean isFileValid(IOperationContext operationContext) throws ImageFileFormatException {
		// Always true. Together with isPasswordRequired returning false, this means a manual
		// backup never asks for a password.
		return true;
	}
	
	@Override
	public boolean isPasswordCorrect(IOperationContext operationContext, String password) {
		return true;
	}

	@Override
	public boolean isPasswordRequired(IOperationContext operationContext) throws ImageFileFormatException {
		return false;
	}
	
	@Override
	public void startOperation(Activity parentActivity, Context context, IOperationContext operationContext) throws OperationComponentException {

		// An empty selection throws with a localized message and starts no activity. Otherwise
		// ProgressActivity is launched with CLEAR_TOP, which reuses a ProgressActivity already in
		// the task and finishes the activities above it.
		BackupCategoryHelper backupCategories = new BackupCategoryHelper(context);

		// no point backing up unless something is selected
		if (backupCategories.anyCategorySelected(operationContext.getCurrentIndex()) == false) {
			throw new OperationComponentException(context.getString(R.string.data_selection_error_backup_no_data_selected));
		}

		// next, go to backup progress
		parentActivity.startActivity(new Intent(context, ProgressActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Both revert methods do nothing here, so a manual backup keeps whatever is selected in the
	 * index.
	 */
	@Override
	public void revert(Index index) {
		// not implemented
	}
	
	@Override
	public void setRevertIndexState(Index index) {
		// not implemented
		
	}
}
