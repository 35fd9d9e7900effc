/*
 * Progress message of one of two kinds. Progress events carry overall item counts plus
 * per-category counts, while CategoryChange events carry only the category and its counts. The
 * item getters throw IllegalStateException unless the type is Progress, so listeners must check
 * getType first. The category count getters work for both kinds.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Category;

public class OperationProgressEventArgs {

	private Category category;
	private int currentCategoryCount;
	private int totalCategoryCount;
	private long totalItems;
	private long currentItem;
	private EventType type;

	public OperationProgressEventArgs(EventType type) {
		this.type = type;
	}

	public long getTotalItems() {
		if (this.type != EventType.Progress)
			throw new IllegalStateException(
					"Cannot get total items for CategoryChange");

		return totalItems;
	}

	public long getCurrentItem() {
		if (this.type != EventType.Progress)
			throw new IllegalStateException(
					"Cannot get progress info for CategoryChange");

		return currentItem;
	}

	public long getCurrentCategoryCount() {
		return currentCategoryCount;
	}

	public long getTotalCategoryCount() {
		return totalCategoryCount;
	}

	public Category getCategory(){
		return category;
	}

	public void setTotalItems(long totalItems) {
		this.totalItems = totalItems;
	}

	public void setCurrentItem(long currentItem) {
		this.currentItem = currentItem;
	}

	public void setCurrentCategoryCount(int count) {
		this.currentCategoryCount = count;
	}

	public void setTotalCategoryCount(int count) {
		this.totalCategoryCount = count;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public EventType getType() {
		return type;
	}


	/**
	 * The type is fixed at construction, and the factory sets only the fields that match each
	 * kind.
	 */
	public enum EventType {
		Progress, CategoryChange;
	}
}
