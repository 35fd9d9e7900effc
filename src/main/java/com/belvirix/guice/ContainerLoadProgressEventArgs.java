/*
 * Holds one step of load progress as a current item and a total; the task fills it with a binding
 * counter that starts at 1 and with the count from binding preparation.
 */
package com.belvirix.guice;

public class ContainerLoadProgressEventArgs {
	private int currentItem;
	private int totalItems;
	
	public ContainerLoadProgressEventArgs(int currentItem, int totalItems) {
		setCurrentItem(currentItem);
		setTotalItems(totalItems);
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public int getTotalItems() {
		return totalItems;
	}
}
