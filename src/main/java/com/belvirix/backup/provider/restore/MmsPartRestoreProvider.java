package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mms;
import com.belvirix.content.MmsPart;

import java.util.logging.Logger;

/**
 * Restores MMS parts under their parent message, remapping mid to the message's new id.
 */
public class MmsPartRestoreProvider extends ContentRestoreProviderBase implements IUriBuilder
 {

	private final Logger logger;
 
	private static final String[] MMS_PART_RESTORE_PROPERTIES =
	{ "_id", "mid", "seq", "ct", "name",
		"chset", "fn", "cd", "cid", "cl",
		"ctt_s", "ctt_t", "_data", "text",  } ;

	public static final EntryType ENTRY_ID = EntryType.MmsPart;

	private String newMmsId;

	@Inject
	public MmsPartRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger)
	{
		super(Category.Mms, ENTRY_ID, contentResolver, contentUriMap,
				new IncludePropertyFilter(MMS_PART_RESTORE_PROPERTIES), null, MmsPart.CONTENT_URI, "_id");
		super.setUriBuilder(this);
		this.logger = logger;
	}

	/**
	 * The value is null until the first row is checked, and then it is cached for the life of this
	 * instance.
	 */
	Boolean deviceSupportsTextPartField = null;

	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues)
	{
		// If OnContentValues == Skip then respect the decision and do not continue
		if(super.OnContentValues(contentValues) == ContentValuesResult.Skip)
		{
			return ContentValuesResult.Skip;
		}

		// This overrides the plain id mapping from the base implementation. We now need
		// to lookup the new ID for the owning MMS message
		newMmsId = getUriMap().getNewId(Mms.CONTENT_URI, contentValues.getAsString("mid"));
		logger.fine("Updated MmsPart.MID from " + contentValues.getAsString("mid") + " to " + newMmsId);
		contentValues.put("mid", newMmsId);

		// Some devices do not support the TEXT column for the PART content provider.
		// Check once whether the column is supported and if not then remove the TEXT
		// field from the inserted content values
		if(deviceSupportsTextPartField == null)
		{
			// The probe asks whether an insert with a "text" value is supported on a part URI. The
			// message id in the URI only has to be well-formed.
			Uri.Builder uriBuilder = Mms.CONTENT_URI.buildUpon();
			uriBuilder.appendEncodedPath("999999999"); // Just a dummy MMS id - does not need to exist
			uriBuilder.appendEncodedPath("part");

			ContentInsertSupported supportsInsert = new ContentInsertSupported(getContentResolver(),
																				uriBuilder.build());
			deviceSupportsTextPartField =  (supportsInsert.withValue("text", "Test").isSupported());
			logger.fine("Text field supported: " + deviceSupportsTextPartField);
		}

		// If the device rejects the column, text is dropped so the insert does not fail.
		if(!deviceSupportsTextPartField && contentValues.containsKey("text"))
		{
			contentValues.remove("text");
		}

		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore()
	{
	}
	
	/**
	 * Builds Mms/<newId>/part, with newMmsId coming from the latest OnContentValues call.
	 */
	@Override
	public Uri getUri()
	{
		Uri.Builder uriBuilder = Mms.CONTENT_URI.buildUpon();
		uriBuilder.appendEncodedPath(Uri.parse(newMmsId).getLastPathSegment());
		uriBuilder.appendEncodedPath("part");
		return uriBuilder.build();
	}
}
