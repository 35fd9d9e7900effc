/*
 * Combines two property filters so that a property passes only when both of them accept it.
 */
package com.belvirix.backup.content;

public class CompositePropertyFilter implements IPropertyFilter {
	private IPropertyFilter propertyFilter1;
	private IPropertyFilter propertyFilter2;

	public CompositePropertyFilter(IPropertyFilter propertyFilter1, IPropertyFilter propertyFilter2) {
		this.propertyFilter1 = propertyFilter1;
		this.propertyFilter2 = propertyFilter2;
	}
	
	@Override
	public boolean include(String propertyName) {
		// Short-circuits, so the second filter is never asked about a name the first one rejects.
		return propertyFilter1.include(propertyName) && propertyFilter2.include(propertyName);
	}
}
