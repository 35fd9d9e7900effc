/*
 * Data selection that sets up a scheduled backup rather than running one. The index is built from
 * the device together with the selections stored by the schedule manager. Starting saves the
 * current selection to the schedule, shows a confirmation toast and returns to the main screen.
 * With nothing selected, it disables the schedule and commits that change before throwing. A
 * caller can call setRevertIndexState before edits and revert afterwards to put the earlier
 * selection back.
 */
package com.belvirix.backup.categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.BackupCategoryHelper;
import com.belvirix.categories.DataCategory;
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduledBackupDataSelection implements IDataSelection {

	/**
	 * Injected by Guice. It supplies the stored selections on load and receives the new selection,
	 * or the disable, when the operation starts.
	 */
	private final IScheduleManager scheduleManager;
	/**
	 * Null until setRevertIndexState runs, so calling revert before then passes null to
	 * Index.setSelection.
	 */
	private Map<Category, Boolean> currentSelection;

	@Inject
	public ScheduledBackupDataSelection(IScheduleManager scheduleManager) {
		this.scheduleManager = scheduleManager;
	}

	@Override
	public List<DataCategory> getCategoryList(Context context, Index index) {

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
			item.setSupported(true);

			data.add(item);
		}

		return data; 
	}

	@Override
	public void setSelected(IOperationContext operationContext , DataCategory category, boolean selected) {
		operationContext.getCurrentIndex().setCategorySelected(category.getCategory(), selected);		
	}

	@Override
	public void loadIndex(Context context, IOperationContext operationContext , IIndexComplete indexCompleteEvent) throws Exception {
		// The stored schedule selections go to buildAndMergeIndex together with the callback, so
		// one index reaches the callback.
		Index scheduledSeletions = scheduleManager.getScheduleSelections();
		operationContext.buildAndMergeIndex(indexCompleteEvent, scheduledSeletions);		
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
		return false;
	}
	
	@Override
	public void startOperation(Activity parentActivity, Context context, IOperationContext operationContext) throws OperationComponentException {

		BackupCategoryHelper backupCategories = new BackupCategoryHelper(context);

		// no point backing up unless something is selected
		if (backupCategories.anyCategorySelected(operationContext.getCurrentIndex()) == false) {
			// An empty selection turns the schedule off before the error is thrown, so the
			// exception leaves the schedule disabled rather than unchanged.
			setScheduleToNever(context);

			throw new OperationComponentException(context.getString(R.string.data_selection_error_backup_no_data_selected));
		}

		// flick the schedule switch
		scheduleManager.saveScheduleSelections(operationContext.getCurrentIndex());

		// By this point the selection has been saved to the schedule manager. No backup runs here:
		// the toast confirms the schedule, and SpriteBackup is then opened with CLEAR_TOP.
		Toast.makeText(context, context.getString(R.string.schedule_set), Toast.LENGTH_LONG).show();

		// back to the main screen
		parentActivity.startActivity(new Intent(context, SpriteBackup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * commit comes after disable, so the committed state is the disabled one.
	 */
	private void setScheduleToNever(Context context) {
		scheduleManager.disable(context);
		scheduleManager.commit(context);
	}

	@Override
	public void revert(Index index) {
		// Puts back the selection captured by the most recent setRevertIndexState call.
		index.setSelection(currentSelection);
	}
	
	@Override
	public void setRevertIndexState(Index index) {
		// Call this before the selection is edited. Each call replaces the earlier snapshot, so
		// revert only goes back one step.
		currentSelection = index.getSelection();
	}
}
