/*
 * Base for media providers that back up content rows and then the media files those rows
 * reference. Acting as its own property inspector, it collects the _data value of each row whose
 * entry type is not excluded. After the content is written, each existing file is stored under
 * ImageFileInfoType, with one ItemCompleteEvent per file. BuildIndex doubles the row counts of the
 * category's content entries so the progress total also covers those files. The constructor passes
 * false for contentCompressible to the parent.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceFile;
import com.belvirix.backup.imagefile.PropertyValue;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.EntryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;
import com.belvirix.events.EventAggregator;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

public class MediaBackupProviderBase extends ContentBackupProviderBase implements BackupPropertyInspector
{
    private static Logger logger = Logger.getLogger(MediaBackupProviderBase.class.getName());
    /**
     * Entry type under which collected media files are written, for example FileAudio for audio.
     */
    private final EntryType ImageFileInfoType;
    private LinkedList<String> fileList;
    /**
     * Entry types whose _data values are not collected; null means no type is excluded.
     */
    private final Collection<EntryType> dontExtractFileNames;

    public MediaBackupProviderBase(Category category, EntryType entryType, EntryType ImageFileInfoType, 
                                   IContentResolver contentResolver, ContentUriBackupDefinition[] contentUriEntryTypeMapEntries,
                                   Collection<EntryType> dontExtractFileNames)
    {
        super(category, entryType, false, contentResolver, contentUriEntryTypeMapEntries);
        this.ImageFileInfoType = ImageFileInfoType;
        this.dontExtractFileNames = dontExtractFileNames;
        fileList = new LinkedList<String>();
    }

    @Override
    public void BuildIndex(Index index) throws Exception{
        super.BuildIndex(index);

        // Update media Index - modify the count on the media index records to include
        // the file count, since we know that we'll be backing up 1 file for every record
        // in media.

        for(EntryIndexItem indexItem : index.getIndexItem(getCategory()).getEntryIndexItems()){
            // The provider's own entry type is the placeholder item, which has no file, so its
            // count is left alone. Every other entry's count is increased by itself, so 40 rows
            // become 80.
            if(indexItem.getEntryType() != getEntryType()){
                int currentCount = indexItem.getItemCount();
                indexItem.increaseItemCount(currentCount);
            }
        }
    }
    
    @Override
    public void Backup(IImageWriter imageWriter, Index index) throws Exception
    {
        // Cleared before super.Backup so that files from an earlier run are not written again.
        // onProperty then fills the list while rows stream.
        fileList.clear();
        
        super.Backup(imageWriter, index);
        
        for(String fileName : fileList)
        {
            logger.fine("Backup media file [" + fileName + "] as " + ImageFileInfoType);
            File file = new File(fileName);
            if(file.exists()){
                FileContainerBackup fileContainer = new FileContainerBackup(new FileContainerSourceFile(fileName),
                    getCategory(), ImageFileInfoType);

                fileContainer.backup(imageWriter);
                
                // Fire that the item is complete.
                EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(
                        new ItemCompleteEventArgs(getCategory()));
            }
            else{
                logger.warning("File " + fileName + " could not be found.");
            }
        }
    }

    @Override
    protected void onBeginContentBackup(ContentProviderBackup writer) {
        //Inspect properties during backup
        writer.setPropetyInspector(this);
    }

    @Override
    public void onProperty(String propName, PropertyValue propValue, EntryType entryType) throws Exception {
        logger.finest("MediaBackup: " + propName + " = " + propValue.toString());

        // Only the _data column names a file. Rows with a null value there are logged at severe
        // level and contribute nothing.
        if((dontExtractFileNames == null || !dontExtractFileNames.contains(entryType)) && propName.equals("_data"))
        {
            String fileName = propValue.getStringValue();
            if(fileName != null){
                fileList.add(fileName);
            }
            else{
                logger.severe("DATA is null");
            }
        }
    }
}
