/*
 * Provider for a given category and entry type that writes nothing to the device. restoreItem only
 * compares the entry header's type with this provider's type and throws ImageFileFormatException
 * on a mismatch. isSupported accepts any index and preRestore does nothing.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;

public class ValidatingRestoreProvider extends RestoreProviderBase
{
    public ValidatingRestoreProvider(Category category, EntryType entry) {
        super(category, entry);
    }

    @Override
    public boolean isSupported(Index categoryIndex) {
        return true;
    }
    
    @Override
    public void preRestore() {
    } 
    
    @Override
    public void restoreItem(EntryHeader entry, IImageReader reader) throws Exception {
        // Only checks that the entry type matches this provider
        
        if (entry.getEntryType() != getEntryType().getValue()) {
			// The reader is never touched, whether the check passes or fails.
			throw new ImageFileFormatException("EntryType does not match");
        }
    }
}
