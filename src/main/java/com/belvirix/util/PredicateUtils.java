package com.belvirix.util;

import java.util.ArrayList;
import java.util.List;

public class PredicateUtils {

	/**
	 * Returns a new list holding, in order, the items of the list that the predicate accepts.
	 */
	public static <T> List<T> filterList(List<T> list, Predicate<T> predicate) {
		List<T> result = new ArrayList<T>();
		for (T item : list) {
			if (predicate.apply(item)) {
				result.add(item);
			}
		}
		return result;
	}
}
