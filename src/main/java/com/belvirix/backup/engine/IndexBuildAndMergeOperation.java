/*
 * Builds a fresh index from the backup providers through the parent operation and then, when an
 * index to merge has been supplied, copies category selections from it onto the new index. The
 * merge runs only after super.doOperation() has filled the index, so setIndexToMerge must be
 * called before the operation runs for selections to carry over.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.backup.IBackupProviderContainer;

import java.util.logging.Logger;

public class IndexBuildAndMergeOperation extends IndexBuildOperation implements
		IIndexBuildAndMergeOperation {
	private static Logger logger = Logger.getLogger(IndexBuildAndMergeOperation.class.getName());
	private Index mergeIndex;

	@Inject
	public IndexBuildAndMergeOperation(IOperationActions operationActions,
			IBackupProviderContainer backupContainer) {
		super(operationActions, backupContainer, logger);
	}


	protected void doOperation() throws Exception
	{
		super.doOperation();
		
		if (this.mergeIndex != null)
		{
			mergeIndex(this.mergeIndex, super.getIndex());
		}
	}
	
	/**
	 * Walks only the destination's categories, so categories present only in mergeIndex are
	 * ignored. For example, if destIndex holds categories A and B and mergeIndex holds only A,
	 * selected, then A stays selected and B is set to false.
	 */
	public static void mergeIndex(Index mergeIndex, Index destIndex)
	{
		for (CategoryIndexItem categoryItem : destIndex)
		{
			if (mergeIndex.containsCategory(categoryItem.getCategory()))
			{
				logger.finest("Setting category " + categoryItem.getCategory() + " selected to: " + mergeIndex.isCategorySelected(categoryItem.getCategory()));
				destIndex.setCategorySelected(categoryItem.getCategory(), mergeIndex.isCategorySelected(categoryItem.getCategory()));
			}
			else
			{
				logger.finest("Category " + categoryItem.getCategory() + " does not exist in loaded index, setting selected to false");
				destIndex.setCategorySelected(categoryItem.getCategory(), false);
			}
		}
	}


	public void setIndexToMerge(Index index) {
		this.mergeIndex = index;
	}
}
