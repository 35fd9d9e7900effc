/*
 * Carries one Category, set at construction and readable only through getCategory.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Category;

public class CategoryInProgressEventArgs {
	private Category category;

	public CategoryInProgressEventArgs(Category category) {
		this.category = category;
	}
	
	public Category getCategory() {
		return category;
	}
}
