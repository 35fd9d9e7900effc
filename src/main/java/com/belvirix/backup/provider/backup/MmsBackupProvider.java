/*
 * Backs up MMS messages, their addresses and their parts from one content URI, then copies the
 * files behind the parts. While the base class writes rows, this class is the property inspector
 * registered in onBeginContentBackup, and it watches MmsPart rows for their _id and _data values.
 * Each part whose _data is non-empty yields a part URI in uriList. After super.Backup returns,
 * each collected URI is written as a FileMms container in the same category.
 */
package com.belvirix.backup.provider.backup;

import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentProviderBackup;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceUri;
import com.belvirix.backup.imagefile.PropertyValue;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mms;
import com.belvirix.content.MmsPart;

import java.util.LinkedList;
import java.util.logging.Logger;

public class MmsBackupProvider extends ContentBackupProviderBase implements BackupPropertyInspector
{
    private static Logger logger = Logger.getLogger(MmsBackupProvider.class.getName());

    public static final EntryType ENTRY_ID = EntryType.Mms;

    /**
     * All three definitions share Mms.CONTENT_URI. The second and third add the addr and part path
     * strings and map to MmsAddr and MmsPart.
     */
    public final static ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[]
		{
		        new ContentUriBackupDefinition(Mms.CONTENT_URI, EntryType.Mms, "'date' DESC"),
		        new ContentUriBackupDefinition(Mms.CONTENT_URI, "addr", EntryType.MmsAddr),
		        new ContentUriBackupDefinition(Mms.CONTENT_URI, "part", EntryType.MmsPart)
		};

    private LinkedList<Uri> uriList;

    /**
     * lastId and lastData hold whichever of a part's _id or _data arrived first, until its partner
     * arrives. When both are null, no half pair is pending.
     */
    private String lastData;
    private String lastId;

    @Inject
    public MmsBackupProvider(IContentResolver contentResolver)
    {
        super(Category.Mms, ENTRY_ID, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP);
        super.setCreatePlaceholderEntry(false);
        uriList = new LinkedList<Uri>();
    }

    @Override
    public void onBeginContentBackup(ContentProviderBackup writer)
    {
        writer.setPropetyInspector(this);
    }

    @Override
    public void Backup(IImageWriter imageFileWriter, Index index) throws Exception
    {
        // Cleared so that URIs collected in an earlier run are not copied again.
        uriList.clear();
        super.Backup(imageFileWriter, index);
        for (Uri fileUri : uriList)
        {
            FileContainerBackup fileContainer = new FileContainerBackup(
                    new FileContainerSourceUri(fileUri, getContentResolver()), getCategory(),
                    EntryType.FileMms);
            fileContainer.backup(imageFileWriter);
        }
    }

    @Override
    public void onProperty(String propName, PropertyValue propValue, EntryType entryType) throws Exception
    {
        if (entryType != EntryType.MmsPart)
        {
            return;
        }

        // _id and _data may come in either order. Example: _id 7 followed by a _data path stores
        // lastId 7, then adds part 7. An empty _data followed by _id 7 stores lastData "" and adds
        // nothing.
        if (propName.equals("_id"))
        {
            if (lastId == null && lastData == null)
            {
                lastId = propValue.getStringValue();
            }
            else if (lastData != null)
            {
                if (lastData.length() > 0)
                {
                    addUri(propValue.getStringValue());
                }
                lastData = null;
                lastId = null;
            }
            else
            {
                // A second _id with no _data in between replaces the pending id.
                lastId = propValue.getStringValue();
            }
        }
        else if (propName.equals("_data"))
        {
            String data = propValue.getStringValue();
            boolean valid = (data != null && data.length() > 0);
            if (lastId != null)
            {
                if (valid)
                {
                    addUri(lastId);
                }
                lastData = null;
                lastId = null;
            }
            else
            {
                // The empty string marks a _data that was seen but empty, so the later _id still
                // closes the pair without adding a URI.
                lastData = valid ? data : "";
            }
        }
    }

    private void addUri(String id)
    {
        Uri.Builder uriBuilder = MmsPart.CONTENT_URI.buildUpon();
        // Appended as an encoded path, so an id such as 12 is used exactly as given, giving the
        // part URI followed by /12.
        uriBuilder.appendEncodedPath(id);
        Uri uri = uriBuilder.build();
        logger.finest("Adding mms file url " + uri);
        uriList.add(uri);
    }
}
