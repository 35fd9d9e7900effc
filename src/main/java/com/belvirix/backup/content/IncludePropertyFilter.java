/*
 * Accepts a property name only if it was in the array given at construction, as an exact,
 * case-sensitive match.
 */
package com.belvirix.backup.content;

import java.util.HashSet;

public class IncludePropertyFilter implements IPropertyFilter {
	HashSet<String> filter;
	
	public IncludePropertyFilter(String[] includeProperties) {
		// A null array fails here with a NullPointerException.
		this.filter = new HashSet<String>(includeProperties.length);
		
		for(String property : includeProperties) {
			this.filter.add(property);
		}
	}
	
	@Override
	public boolean include(String propertyName) {
		return this.filter.contains(propertyName);
	}

}
