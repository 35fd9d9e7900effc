package com.belvirix.categories;

import com.belvirix.backup.index.Category;

/**
 * One row of the data selection list: a category with its display strings, whether this device
 * supports it, and whether it is selected.
 */
public class DataCategory {

	private Category category;
	private String title;
	private String subtitle;
	private boolean supported;
	private boolean selected;

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isSupported() {
		return supported;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
