/*
 * Holds the category and entry type shared by every restore provider and publishes progress
 * through the global EventAggregator. preRestoreItem announces the category as in progress, and
 * postRestoreItem reports one item complete. postRestore is a no-op that subclasses override for
 * work after all items.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.engine.CategoryInProgressEvent;
import com.belvirix.backup.engine.CategoryInProgressEventArgs;
import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.events.EventAggregator;

public abstract class RestoreProviderBase implements IRestoreProvider
{
	private Category category;
	private EntryType entryType;

	public RestoreProviderBase(Category category, EntryType entryType)
	{
		this.category = category;
		this.entryType = entryType;
	}

	@Override
	public void preRestoreItem()
	{		
		// Internal category items announce no category progress, but postRestoreItem still
		// publishes an item-complete event for them.
		if (this.getCategory() != Category.Internal) {
			EventAggregator.getInstance().getObservers(CategoryInProgressEvent.class).publish(new CategoryInProgressEventArgs(this.getCategory()));
		}
	}

	@Override
	public void postRestoreItem()
	{
		EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(new ItemCompleteEventArgs(this.getCategory()));
	}

	@Override
	public void postRestore()
	{
	}

	@Override
	public Category getCategory()
	{
		return category;
	}

	@Override
	public EntryType getEntryType()
	{
		return entryType;
	}
}
