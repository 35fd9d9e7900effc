/*
 * Backs up the app widgets XML file at /data/system/appwidgets.xml as a file container in the
 * SystemSettings category. BuildIndex checks whether the file is readable and marks the entry
 * unsupported when it is not. Backup then copies the file only for a supported entry.
 */
package com.belvirix.backup.provider.backup;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceFile;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;

import java.io.File;
import java.util.logging.Logger;

public class WidgetsXMLBackupProvider extends BackupProviderBase
{
    private static Logger logger = Logger.getLogger(WidgetsXMLBackupProvider.class.getName());

	public static final EntryType ENTRY_ID = EntryType.SystemSettingsWidgetsXML;

	@Inject
	public WidgetsXMLBackupProvider(Context context)
	{
		super(Category.SystemSettings, ENTRY_ID);
	}

	@Override
	public void BuildIndex(Index index) throws Exception
	{
		index.updateCategoryEntryItem(getCategory(), EntryType.SystemSettingsWidgetsXML, 1);

		File xmlPath = new File("/data/system/appwidgets.xml");
		// When the file is unreadable, only the settings entry is counted, and it is flagged
		// unsupported. The FileWidgetsXML count is added only for a readable file.
		if (xmlPath.canRead() == false)
		{
			index.setCategoryEntryItemUnsupported(getCategory(), EntryType.SystemSettingsWidgetsXML);
			logger.finest("Can't access file: /data/system/appwidgets.xml");
		}
		else
		{
			index.updateCategoryEntryItem(getCategory(), EntryType.FileWidgetsXML, 1);
		}
	}

	@Override
	public void Backup(IImageWriter imageFileWriter, Index index) throws Exception
	{
		super.Backup(imageFileWriter, index);

		// The readability recorded in the index by BuildIndex decides this; the file is not
		// checked again here.
		if(index.isEntrySupported(getCategory(), getEntryType()))
		{
			FileContainerBackup fileContainer = new FileContainerBackup(new FileContainerSourceFile("/data/system/appwidgets.xml"),
                    getCategory(), EntryType.FileWidgetsXML);
			fileContainer.backup(imageFileWriter);
		}
	}
}
