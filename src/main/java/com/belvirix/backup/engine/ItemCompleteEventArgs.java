/*
 * Carries the category of a just-completed item, used by ProgressManager as its counter key.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Category;

public class ItemCompleteEventArgs {
	private Category category;

	public ItemCompleteEventArgs(Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}
}
