/*
 * Builds the two kinds of progress arguments, setting the fields each kind needs.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Category;

public class OperationProgressEventArgsFactory {

	/**
	 * The category counts are items within one category, while currentItem and totalItems span all
	 * selected work. For example, the third of ten items in a category gives currentCategoryCount
	 * 3 and totalCategoryCount 10.
	 */
	public static OperationProgressEventArgs createArgsForProgress(long currentItem,
			long totalItems, int currentCategoryCount, int totalCategoryCount,
			Category category) {
		OperationProgressEventArgs args = new OperationProgressEventArgs(OperationProgressEventArgs.EventType.Progress);
		args.setCurrentItem(currentItem);
		args.setTotalItems(totalItems);
		args.setCurrentCategoryCount(currentCategoryCount);
		args.setTotalCategoryCount(totalCategoryCount);
		args.setCategory(category);
		
		return args;
	}

	/**
	 * Leaves the item fields unset, matching the getters that refuse them for this type.
	 */
	public static OperationProgressEventArgs createArgsForCategory(
			int currentCategoryCount, int categoryTotal, Category category) {
		OperationProgressEventArgs args = new OperationProgressEventArgs(OperationProgressEventArgs.EventType.CategoryChange);
		args.setCategory(category);
		args.setCurrentCategoryCount(currentCategoryCount);
		args.setTotalCategoryCount(categoryTotal);

		return args;
	}

}
