/*
 * Tracks, for one entry type inside a category, how many items it holds and whether it is
 * supported or has been removed; a new item starts supported and not removed.
 */
package com.belvirix.backup.index;

import com.belvirix.backup.imagefile.EntryType;

public class EntryIndexItem {
    private final EntryType entryType;
    private int itemCount;
    private boolean supported;
    private boolean removed;

    public EntryIndexItem(EntryType entryType) {
        this.entryType = entryType;
        this.itemCount = 0;
        this.supported = true;
        this.removed = false;
    }


    /**
     * Used when reading a stored count; removed keeps Java's default false.
     */
    public EntryIndexItem(EntryType entryType, int numItems) {
        this.entryType = entryType;
        this.itemCount = numItems;
        this.supported = true;
    }

    public EntryType getEntryType() {
        return entryType;
    }

    /**
     * Adds to the running count, so calls with 3 and then 2 leave 5.
     */
    public void increaseItemCount(int itemCount) {
        this.itemCount += itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isSupported() {
        return this.supported;
    }

    public boolean isRemoved() {
        return this.removed;
    }
}
