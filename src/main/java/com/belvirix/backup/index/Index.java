/*
 * Keeps one CategoryIndexItem per Category plus three content positions, and serialises them as an
 * Index entry in the image file. Builders fill it through the update and set methods, which create
 * missing categories and entries on demand; readers call Read, which clears the map and rebuilds
 * it according to the header version. From version 3 each category carries entry types and counts,
 * while earlier versions carry only a total per category, and the version read decides whether
 * entry lookups use that data. Selection flags decide which categories are written and counted.
 */
package com.belvirix.backup.index;

import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryHeaderFactory;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.IStorable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The index class maintains indexes for all categories. It writes and reads
 * the index content into the image file.
 *
 */
public class Index implements IStorable, Iterable<CategoryIndexItem> {
    /**
     * Version stamped on every index this class writes; version 3 is the first with per-entry
     * records.
     */
    private static final short ENTRY_VERSION = 3;
    private static Logger logger = Logger.getLogger(Index.class.getName());

    /**
     * Keyed by Category; iteration follows HashMap order, so records in write are not in id order.
     */
    HashMap<Category, CategoryIndexItem> categories = new HashMap<Category, CategoryIndexItem>();

    long compressibleContentPosition = 0;
    long uncompressibleContentPosition = 0;
    long indexPosition = 0;
    /**
     * Version of the last index read, or ENTRY_VERSION for one built in memory.
     */
    private short version = ENTRY_VERSION;

    public CategoryIndexItem getIndexItem(Category category) {
        return categories.get(category);
    }

    public boolean containsCategory(Category category) {
        return categories.containsKey(category);
    }

    /**
     * Creates the category on first use, and the entry through getEntryIndexItem, so counts for a
     * new pair start at zero and then accumulate.
     */
    public void updateCategoryEntryItem(Category category, EntryType entryType,
            int count)  {

        if (!categories.containsKey(category)) {
            categories.put(category, new CategoryIndexItem(category));
        }

        getIndexItem(category).increaseEntryItemCount(entryType, count);
    }

    /**
     * Unlike the other lookups it fails with a message when the category is absent.
     */
    public boolean isCategorySelected(Category category) {
        CategoryIndexItem item = getIndexItem(category);

        if (item == null) {
            throw new IllegalStateException("Index for category " + category + " has not been built");
        }
        return item.isSelected();
    }

    public void setCategorySelected(Category category, boolean selected) {
        getIndexItem(category).setSelected(selected);
    }

    /**
     * Support comes from the category item: its flag, or else any supported entry.
     */
    public boolean isCategorySupported(Category category) {
        return getIndexItem(category).isSupported();
    }

    /**
     * Creates the category if needed, then marks the entry unsupported and zeroes its count.
     */
    public void setCategoryEntryItemUnsupported(Category category, EntryType entryType) {
        if (!categories.containsKey(category)) {
            categories.put(category, new CategoryIndexItem(category));
        }
        getIndexItem(category).setEntryItemUnsupported(entryType);
    }

    public void setCategoryEntryItemRemoved(Category category, EntryType entryType) {
        if(!categories.containsKey(category)) {
            categories.put(category, new CategoryIndexItem(category));
        }
        getIndexItem(category).setEntryItemRemoved(entryType);
    }

    /**
     * Indexes before version 3 have no entry records, so every entry counts as supported there.
     */
    public boolean isEntrySupported(Category category, EntryType entryType) {
        return supportsEntryIndexItems() ? getIndexItem(category).isEntryIndexItemSupported(entryType) : true;
    }

    /**
     * Likewise, nothing counts as removed in an older index.
     */
    public boolean isEntryRemoved(Category entryCategory, EntryType entryType) {
        return supportsEntryIndexItems() ? getIndexItem(entryCategory).isEntryIndexItemRemoved(entryType) : false;
    }

    @Override
    public void write(IImageWriter imageFileWriter)
            throws ImageFileFormatException, IOException {

        // The header always carries ENTRY_VERSION and the byte size from contentSize, which must
        // match the bytes written below.
        EntryHeader indexHeader = EntryHeaderFactory.getCurrent()
                .CreateHeaderInternalWithTypeAndVersion(EntryType.Index,  ENTRY_VERSION);

        indexHeader.setEntrySize(contentSize());
        indexHeader.write(imageFileWriter);

        imageFileWriter.writeInt64(this.compressibleContentPosition);
        imageFileWriter.writeInt64(this.uncompressibleContentPosition);
        imageFileWriter.writeInt64(this.indexPosition);

        //Write all the category items and entry items
        imageFileWriter.writeInt32(getSelectedCategoriesCount());
        // The count written above must equal the categories written here, since Read loops exactly
        // that many times; both skip unselected categories. Each record is the category id and
        // entry count, then an id and item count per entry.
        for(CategoryIndexItem item : this) {

            if(item.isSelected()) {
                imageFileWriter.writeInt32(item.getCategory().getValue());
                imageFileWriter.writeInt32(item.entries.size());

                for(EntryIndexItem entry : item) {
                    imageFileWriter.writeInt32(entry.getEntryType().getValue());
                    imageFileWriter.writeInt32(entry.getItemCount());
                }
            }
        }
    }

    public int getSelectedCategoriesCount() {
        int selectedItems = 0;
        for(CategoryIndexItem item : this) {
            if(item.isSelected())
                selectedItems++;
        }
        return selectedItems;
    }
    
    /**
     * Reads the header and the positions only; Read calls it first, and the stream is then left at
     * the category count.
     */
    public void ReadPositions(IImageReader reader) throws ImageFileFormatException, IOException
    {
        EntryHeader indexHeader = new EntryHeader();
        indexHeader.Read(reader);
        if(indexHeader.getEntryType() != EntryType.Index.getValue()){
            throw new ImageFileFormatException("EntryType is not Index");
        }

        // Version 1 has no positions, so the three fields keep whatever values they held before.
        version = indexHeader.getEntryVersion();
        if(version > 1) {
            compressibleContentPosition = reader.readInt64();
            uncompressibleContentPosition = reader.readInt64();
            indexPosition = reader.readInt64();
        }	
    }    

    @Override
    public void Read(IImageReader reader) throws ImageFileFormatException,
            IOException {

        // Clearing first means categories from an earlier read or build do not survive.
        categories.clear();
        ReadPositions(reader);

        int numCategories = reader.readInt32();
        for (int i = 0; i < numCategories; i++) {

            // Older records are a category id and a total, read by ReadCategoryOnlyIndex into a
            // count-only item.
            if (version < 3) { // Old version so keep compatible
                ReadCategoryOnlyIndex(reader);
            } else {
                // Get category type
                int categoryId = reader.readInt32();
                Category category = Category.fromOrdinal(categoryId);

                logger.finest("Loading index category: " + category);

                CategoryIndexItem indexItem = new CategoryIndexItem(category);
                categories.put(category, indexItem);

                // Now the entries
                int numEntries = reader.readInt32();
                for (int j = 0; j < numEntries; j++) {

                    // Get entry type
                    int entryTypeId = reader.readInt32();
                    EntryType entryType = EntryType.fromOrdinal(entryTypeId);
                    int numItems = reader.readInt32();

                    logger.finest("Loading index entry: " + entryType + "("
                            + entryTypeId + "): " + numItems);

                    // Read entries keep the defaults supported and not removed, because write
                    // stores neither flag.
                    EntryIndexItem entryIndexItem = new EntryIndexItem(
                            entryType, numItems);
                    indexItem.add(entryIndexItem);

                }
            }
        }
    }

    public void ReadCategoryOnlyIndex(IImageReader reader)	throws ImageFileFormatException, IOException {
      
        // Get category type
        Category category = Category.fromOrdinal(reader.readInt32());

        // Create index item
        int itemCount = reader.readInt32();
        CategoryIndexItem indexItem = new CategoryIndexItem(category, itemCount);             
        categories.put(category, indexItem);
    }

    /**
     * Only selected categories count; each total comes from CategoryIndexItem.getItemCount, so
     * stored totals from older indexes and entry sums from newer ones are handled alike.
     */
    public int getTotalItems() {
        int total = 0;
        
        for(CategoryIndexItem item : this) {
            
            if(item.isSelected()) {
                int numItems = item.getItemCount();
                total += numItems;
            }
        }
        
        return total;
    }
    
    @Override
    public Iterator<CategoryIndexItem> iterator() {
        return categories.values().iterator();
    }

    /**
     * Get supported items
     * @return Items that are supported
     */
    public List<CategoryIndexItem> supportedItems() {
        ArrayList<CategoryIndexItem> items = new ArrayList<CategoryIndexItem>();
        for(CategoryIndexItem item : this) {
            if(item.isSupported())
                items.add(item);
        }
        return items;
    }

    /**
     * Example: one selected category with two entries gives 24 + 4 + 8 + 16 = 52 bytes; unselected
     * categories add nothing, as in write.
     */
    private int contentSize() {

        // 3 position longs plus the category count int
        int size = 3 * (Long.SIZE / Byte.SIZE) + Integer.SIZE / Byte.SIZE;

        for (CategoryIndexItem item : this) {
            if (item.isSelected()) {
                size += (2 * Integer.SIZE / Byte.SIZE);
                size += (item.entries.size() * (2 * Integer.SIZE / Byte.SIZE)); // 2
                                                                                // Ints
                                                                                // per
                                                                                // entry
            }
        }
        return size;
    }

    /**
     * Full stored size: the entry header plus the content.
     */
    public int size() {
        return EntryHeader.size() + this.contentSize();
    }

    public short getVersion() {
        return version;
    }

    public long getCompressibleContentPosition() {
        return compressibleContentPosition;
    }

    /**
     * A position of zero, the initial value, is taken to mean there is no such content.
     */
    public boolean hasUncompressibleContent() {
    	return uncompressibleContentPosition > 0;
    }
    
    public long getUncompressibleContentPosition() {
		return uncompressibleContentPosition;
	}

    public long getIndexPosition() {
		return indexPosition;
	}

    public void setUncompressibleContentPosition(long uncompressibleContentPosition) {
		this.uncompressibleContentPosition = uncompressibleContentPosition;
	}

    public void setCompressibleContentPosition(long compressibleContentPosition) {
    	this.compressibleContentPosition = compressibleContentPosition;
	}
    
    public void setIndexPosition(long indexPosition) {
		this.indexPosition = indexPosition;
	}    
    
    /**
     * True only for version 3 and later, which Read fills with per-entry data.
     */
    public boolean supportsEntryIndexItems() {
        return version > 2;
    }
    
    /**
     * Gets the selection data for this {@link Index}.
     * @return The selection data
     */
    public Map<Category, Boolean> getSelection() {
        // Builds a new map, so later changes to it do not touch the categories.
        Map<Category, Boolean> dataCopy = new HashMap<Category, Boolean>();
        for(Map.Entry<Category, CategoryIndexItem> entry : categories.entrySet()) {
            dataCopy.put(entry.getKey(), entry.getValue().selected);
        }
        return dataCopy;
    }
    
    /**
     * Sets the selection data for this {@link Index}.
     * @param data The selection data
     */
    public void setSelection(Map<Category, Boolean> data) {
        // Each key is looked up among the existing categories; none is created here.
        for(Map.Entry<Category, Boolean> newData : data.entrySet()) {
            categories.get(newData.getKey()).setSelected(newData.getValue());
        }
    }
}
