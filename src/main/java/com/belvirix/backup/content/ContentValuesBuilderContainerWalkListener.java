/*
 * Collects the properties of a walked container into a caller-owned ContentValues, with one put
 * per property type, and adds only the keys the property filter accepts. The caller reads the
 * result from its own ContentValues after the walk.
 */
package com.belvirix.backup.content;

import android.content.ContentValues;

import com.belvirix.backup.imagefile.ContainerWalkListener;

public class ContentValuesBuilderContainerWalkListener implements
		ContainerWalkListener {
	private final ContentValues contentValues;
	private final IPropertyFilter propertyFilter;

	public ContentValuesBuilderContainerWalkListener(ContentValues contentValues, IPropertyFilter propertyFilter) {
		this.contentValues = contentValues;
		this.propertyFilter = propertyFilter;
	}
	
	@Override
	public void Property(String key, boolean boolValue) {
		// The filter is asked for every property, so it must be set. A later property with the
		// same key replaces the earlier value in the ContentValues.
		if (propertyFilter.include(key))
		{
			contentValues.put(key, boolValue);
		}
	}

	@Override
	public void Property(String key, byte byteValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, byteValue);
		}
	}

	@Override
	public void Property(String key, short shortValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, shortValue);
		}
	}

	@Override
	public void Property(String key, int intValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, intValue);
		}
	}

	@Override
	public void Property(String key, long longValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, longValue);
		}
	}

	@Override
	public void Property(String key, String stringValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, stringValue);
		}
	}

	@Override
	public void Property(String key, byte[] binValue) {
		if (propertyFilter.include(key))
		{
			contentValues.put(key, binValue);
		}
	}
}
