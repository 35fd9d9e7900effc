/*
 * Decides whether a named property is kept.
 */
package com.belvirix.backup.content;

public interface IPropertyFilter {
	boolean include(String propertyName);
}
