package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mms;
import com.belvirix.content.MmsAddr;

import java.util.logging.Logger;

/**
 * Restores MMS address rows. It acts as its own URI builder, because each address is inserted
 * under its parent message's path.
 */
public class MmsAddrRestoreProvider extends ContentRestoreProviderBase implements IUriBuilder
{
	private final Logger logger;

	private static final String[] MMS_ADDR_RESTORE_PROPERTIES =
	{ "_id", "msg_id", "contact_id", "address",
	  "type", "charset" };
	public static final EntryType ENTRY_ID = EntryType.MmsAddr;
	/**
	 * This field is static, so its value is shared by every instance and carries over between
	 * entries. The constructor resets it to the placeholder token.
	 */
	private static String last137;

	private String newMmsId;

	@Inject
	public MmsAddrRestoreProvider(IContentResolver contentResolver,
			IContentUriMap contentUriMap, Logger logger)
	{
		// The URI builder is null here and is set straight after the super call, because "this"
		// cannot be passed to super.
		super(Category.Mms, ENTRY_ID, contentResolver, contentUriMap,
				new IncludePropertyFilter(MMS_ADDR_RESTORE_PROPERTIES), null, MmsAddr.CONTENT_URI, "_id");
		super.setUriBuilder(this);
		this.logger = logger;
		last137 = "insert-address-token";
	}

	/**
	 * Runs per address row. It remaps msg_id and clears contact_id, and for type 151 rows it also
	 * sets the parent message's thread.
	 */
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
		newMmsId = getUriMap().getNewId(Mms.CONTENT_URI, contentValues.getAsString("msg_id"));
		logger.fine("Updated MmsAddr.MSG_ID from " + contentValues.getAsString("msg_id") + " to " + newMmsId);
		contentValues.put("msg_id", newMmsId);

		// Destroy the contact link since its likely to be invalid
		contentValues.put("contact_id", 0L);
		// Remember the address of the most recent type 137 entry
		if (contentValues.getAsString("type").equals( new String(("137"))) )
		{
			last137 = contentValues.getAsString("address");
		}
			
		// For type 151 rows, the thread id is looked up through mms-sms/threadID using the
		// recipient address and written to the parent message.
		if (contentValues.getAsString("type").equals( new String(("151"))) )
		{
			Uri.Builder uriBuilder = Mms.CONTENT_URI.buildUpon();
			uriBuilder.appendEncodedPath(newMmsId);
			Uri mmsbase = uriBuilder.build();
			// Once a type 137 address has been seen, use it for the thread query instead of this entry's address
			java.lang.String rstring = contentValues.getAsString("address");
			if (!last137.equals(new String(("insert-address-token"))) )
			{
				rstring = last137;
			}
			java.lang.String uristr = "content://mms-sms/threadID?recipient=" + rstring;
			Uri messagethreads = Uri.parse(uristr);
			// If the query returns no row, thread_id is set to 0.
			long loid = 0;
				Cursor c = contentResolver.query(messagethreads);
				if (c.moveToFirst())
				{
					loid = c.getLong(c.getColumnIndex("_id"));
				}
				c.close();
				
				// Assign the thread to the restored message
				ContentValues values = new ContentValues();
 				values.clear();
 				values.put("thread_id", loid);
 				contentResolver.update(mmsbase, values);
		}
		
		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore()
	{
	}
	
	/**
	 * Builds Mms/<newId>/addr from the id set in the last OnContentValues call, so it must only be
	 * called after that method has run for the row.
	 */
	@Override
	public Uri getUri()
	{
		Uri.Builder uriBuilder = Mms.CONTENT_URI.buildUpon();
		uriBuilder.appendEncodedPath(Uri.parse(newMmsId).getLastPathSegment());
		uriBuilder.appendEncodedPath("addr");
		return uriBuilder.build();
	}
}
