package com.belvirix.backup.imagefile;

/**
 * Sees each property of a container as it is walked.
 */
public interface PropertyInspector {
	void onProperty(String name, PropertyValue value) throws Exception;
}
