/*
 * Holds one category's index entry: a selection flag, an optional support flag and either
 * per-entry-type counts or, for older index versions, a single stored total. Callers look up or
 * lazily create EntryIndexItem objects by EntryType, and the category's total and support are
 * derived from them when the map exists.
 */
package com.belvirix.backup.index;

import com.belvirix.backup.imagefile.EntryType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryIndexItem implements Iterable<EntryIndexItem> {

    boolean selected;
    Category category;
    Boolean supported;
    int itemCount;
    HashMap<EntryType, EntryIndexItem> entries;

    /**
     * Map-backed form: its total and support come from the entries added or created later.
     */
    public CategoryIndexItem(Category category) {
        this.category = category;
        this.selected = true;
        this.supported = null;
        this.entries = new HashMap<EntryType, EntryIndexItem>();
        this.itemCount = 0;
    }

    /**
     * Count-only form used for older indexes: with no entry map, getItemCount returns the given
     * count and isSupported reports false unless the flag is set.
     */
    public CategoryIndexItem(Category category, int itemCount) {
        this.category = category;
        this.selected = true;
        this.supported = null;
        this.entries = null;
        this.itemCount = itemCount;
    }

    @Override
    public Iterator<EntryIndexItem> iterator() {
        return entries.values().iterator();
    }

    public Category getCategory() {
        return category;
    }

    /**
     * An explicit flag wins; otherwise one supported entry is enough, and an empty map gives
     * false.
     */
    public boolean isSupported() {
        if(supported == null) {
            if(entries == null) {
                return false;
            }
            // Supported when at least one entry is supported
            for(Map.Entry<EntryType, EntryIndexItem> item : entries.entrySet()) {
                if(item.getValue().isSupported()) {
                    return true;
                }
            }
            return false;
        }
        return supported;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void add(EntryIndexItem entryIndexItem) {
        entries.put(entryIndexItem.getEntryType(), entryIndexItem);
    }
    
    /**
     * Zeroing the count keeps this entry out of the category total that getItemCount sums.
     */
    public void setEntryItemUnsupported(EntryType entryType) {
        getEntryIndexItem(entryType).setSupported(false);
        getEntryIndexItem(entryType).setItemCount(0);
    }

    public void setEntryItemRemoved(EntryType entryType) {
        getEntryIndexItem(entryType).setRemoved(true);
        getEntryIndexItem(entryType).setItemCount(0);
    }

    public boolean isEntryIndexItemSupported(EntryType entryType) {
        return getEntryIndexItem(entryType).isSupported();
    }

    public boolean isEntryIndexItemRemoved(EntryType entryType) {
        return getEntryIndexItem(entryType).isRemoved();

    }

    public void increaseEntryItemCount(EntryType entryType, int itemCount) {
        getEntryIndexItem(entryType).increaseItemCount(itemCount);
    }

    public int getEntryItemCount(EntryType entryType) {
        return getEntryIndexItem(entryType).getItemCount();
    }

    /**
     * Sums entry counts when the map exists, e.g. entries of 4 and 6 give 10.
     */
    public int getItemCount() {
        if(entries == null)
            return itemCount;

        int count = 0;

        for(Map.Entry<EntryType, EntryIndexItem> item : entries.entrySet()) {
            count += item.getValue().getItemCount();
        }

        return count;
    }

    /**
     * Creates a zero-count, supported entry on first lookup, so every per-type setter here works
     * for a type never seen before.
     */
    public EntryIndexItem getEntryIndexItem(EntryType entryType) {
        if (!entries.containsKey(entryType)) {
            entries.put(entryType, new EntryIndexItem(entryType));
        }

        return entries.get(entryType);
    }

    /**
     * Returns a collection of all {@link EntryIndexItem} currently stored in this category.
     * @return A {@link java.util.Collection} containing all {@link EntryIndexItem}.
     */
    public Collection<EntryIndexItem> getEntryIndexItems() {
        return entries.values();
    }

    @Override
    public String toString() {
        return category.name();
    }
}
