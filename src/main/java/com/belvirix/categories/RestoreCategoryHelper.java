/*
 * Turns a restore Index into a list of categories sorted by localized title. Unlike the backup
 * side, it keeps every index item without checking support. Its title and subtitle lookups build a
 * fresh CategoryStringFactory from the stored Context on each call. anyCategorySelected reports
 * whether any index item is marked selected.
 */
package com.belvirix.categories;

import android.content.Context;

import com.belvirix.backup.categories.CategoryStringFactory;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;

import java.util.ArrayList;
import java.util.Collections;

public class RestoreCategoryHelper {
	private Context context;

	public RestoreCategoryHelper(Context context) {
		this.context = context;
	}

	/**
	 * An empty index yields a zero-length array. The sort is stable, so equal or unresolvable
	 * titles keep their index order.
	 */
	public Category[] getAvailableCategories(Index index) {
		ArrayList<Category> availableCategories = new ArrayList<Category>();

		for (CategoryIndexItem categoryIndexItem : index) {
			availableCategories.add(categoryIndexItem.getCategory());
		}

		Collections.sort(availableCategories, new CategoryNameCompare(context));

		Category[] categoryList = new Category[availableCategories.size()];
		for (int i = 0; i < availableCategories.size(); ++i) {
			categoryList[i] = availableCategories.get(i);
		}

		return categoryList;
	}

	/**
	 * Returns true at the first selected item without scanning further; an empty index returns
	 * false.
	 */
	public boolean anyCategorySelected(Index index)
			throws NullPointerException {
		boolean result = false;

		for (CategoryIndexItem categoryIndexItem : index) {
			if(categoryIndexItem.isSelected()) {
				result = true;
				break;
			}
		}

		return result;
	}

	public String getLocalCategoryTitle(Category category) {
		CategoryStringFactory stringFactory = new CategoryStringFactory(context);
		return stringFactory.getLocalCategoryTitleString(category);
	}

	public String getLocalCategorySubtitle(Category category) {
		CategoryStringFactory stringFactory = new CategoryStringFactory(context);
		return stringFactory.getLocalCategorySubtitleString(category);
	}
}
