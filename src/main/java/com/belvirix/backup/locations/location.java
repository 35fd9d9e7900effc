/*
 * Mutable holder for an index plus available and selected flags.
 */
package com.belvirix.backup.locations;

public class location {
	/**
	 * Position of the entry, read through index() rather than a get-style accessor.
	 */
	private int index;
	private boolean isAvailable;
	private boolean isSelected;
	
	public location(int index, boolean isAvailable, boolean isSelected) {
		this.index = index;
		this.isAvailable = isAvailable;
		this.isSelected = isSelected;
	}
	
	/**
	 * Index -1 marks an unassigned position. A new entry starts available and unselected.
	 */
	public location() {
		this.index = -1;
		setAvailable(true);
		setSelected(false);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int index() {
		return this.index;
	}
	
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	
	public boolean isAvailable() {
		return this.isAvailable;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
}
