/*
 * Turns a backup Index into the categories to offer. Only items reporting themselves as supported
 * are kept, and the rest are logged. The kept categories are sorted by localized title via
 * CategoryNameCompare. Titles and subtitles are resolved by a CategoryStringFactory built from the
 * stored Context. anyCategorySelected checks whether at least one index item is marked selected.
 */
package com.belvirix.categories;

import android.content.Context;

import com.belvirix.backup.categories.CategoryStringFactory;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Logger;

public class BackupCategoryHelper {
	private static Logger logger = Logger.getLogger(BackupCategoryHelper.class.getName());
	Context context;

	public BackupCategoryHelper(Context context) {
		this.context = context;
	}

	/**
	 * Unsupported items are logged at FINEST and dropped; an empty or fully unsupported index
	 * yields a zero-length array. Collections.sort is stable, so categories whose titles compare
	 * equal keep their index order.
	 */
	public Category[] getAvailableCategories(Index index) {
		ArrayList<Category> availableCategories = new ArrayList<Category>();

		for (CategoryIndexItem categoryIndexItem : index) {
			if(categoryIndexItem.isSupported()) {
				availableCategories.add(categoryIndexItem.getCategory());
			} else {
				logger.finest(categoryIndexItem.getCategory().name() + " is not supported on this phone");
			}
		}

		Collections.sort(availableCategories, new CategoryNameCompare(context));

		Category[] categoryList = new Category[availableCategories.size()];
		for (int i = 0; i < availableCategories.size(); ++i) {
			categoryList[i] = availableCategories.get(i);
		}

		return categoryList;
	}

	/**
	 * The result lines up with the input, so element i is the title of categories[i]; a null array
	 * throws NullPointerException at categories.length, and the catch rethrows the same exception
	 * unchanged.
	 */
	public String[] getCategoryNameList(Category[] categories) throws NullPointerException {
		String[] categoryNames = new String[categories.length];

		CategoryStringFactory stringFactory = new CategoryStringFactory(context);
		for(int i = 0; i < categories.length; ++i) {

			String localName;
			try {
				localName = stringFactory.getLocalCategoryTitleString(categories[i]);
			} catch(NullPointerException e) {
				throw e;
			}
			categoryNames[i] = localName;
		}

		return categoryNames;
	}
	
	public String getLocalCategoryTitle(Category category) {
		CategoryStringFactory stringFactory = new CategoryStringFactory(context);
		return stringFactory.getLocalCategoryTitleString(category);
	}

	public String getLocalCategorySubtitle(Category category) {
		CategoryStringFactory stringFactory = new CategoryStringFactory(context);
		return stringFactory.getLocalCategorySubtitleString(category);
	}

	/**
	 * Stops at the first selected item; an empty index returns false.
	 */
	public boolean anyCategorySelected(Index index) {
		boolean result = false;

		for (CategoryIndexItem categoryIndexItem : index) {
			if(categoryIndexItem.isSelected()) {
				result = true;
				break;
			}
		}

		return result;
	}
}
