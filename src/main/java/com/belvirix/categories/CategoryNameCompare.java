/*
 * Orders categories by localized title using String.compareTo, which is case-sensitive and
 * compares UTF-16 code units.
 */
package com.belvirix.categories;

import android.content.Context;

import com.belvirix.backup.categories.CategoryStringFactory;
import com.belvirix.backup.index.Category;

import java.util.Comparator;

public class CategoryNameCompare implements Comparator<Category>{

	CategoryStringFactory stringFactory;

	public CategoryNameCompare(Context context) {
		stringFactory = new CategoryStringFactory(context);
	}

	@Override
	public int compare(Category object1, Category object2) {
		// Any exception during lookup or comparison, such as a null title, leaves this at 0, so
		// that pair counts as equal.
		int result = 0;
		try {
			result =  stringFactory.getLocalCategoryTitleString(object1).compareTo(stringFactory.getLocalCategoryTitleString(object2));
		} catch(Exception e) {
		}

		return result;
	}

}
