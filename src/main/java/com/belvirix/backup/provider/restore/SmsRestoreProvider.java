package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.CursorUtils;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.MmsSmsThread;
import com.belvirix.content.Sms;

import java.util.logging.Logger;

/**
 * Restores SMS rows into Sms.CONTENT_URI, adapting the HTC-only index_on_sim column to the device,
 * and after the restore rewrites the newest message of each thread.
 */
public class SmsRestoreProvider extends ContentRestoreProviderBase
{
	// For debugging
	private static Logger logger = Logger
			.getLogger(ContentRestoreProviderBase.class.getName());

	/**
	 * index_on_sim is kept in the filter even on devices that lack it; OnContentValues removes it
	 * there before insert.
	 */
	private static final String[] SMS_RESTORE_PROPERTIES = {
	        "_id",
	        "address",
	        "date",
	        "protocol",
	        "read",
	        "status",
	        "type",
	        "body",
	        "reply_path_present",
	        "subject",
            "index_on_sim"              //-- HTC specific field
    };
	public static final EntryType ENTRY_ID = EntryType.Sms;
	/**
	 * Set per entry from its version, for example version 3 gives true and version 2 gives false.
	 */
	boolean applysmsthreadreorder = false;
	/**
	 * Tri-state cache: null means not probed yet, then true or false for the rest of this
	 * provider's life.
	 */
	Boolean deviceSupportsHtcSMSFields = null;
	
  @Inject
  public SmsRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
    super(Category.Sms, ENTRY_ID, contentResolver, uriMap,
    		new IncludePropertyFilter(SMS_RESTORE_PROPERTIES),
    		new IdentityUriBuilder(Sms.CONTENT_URI),
    		Sms.CONTENT_URI, "_id");
  }
  
@Override
public void restoreItem(EntryHeader entry, IImageReader reader) throws Exception {
	// Thread reordering applies to entry versions above 2
	applysmsthreadreorder = entry.getEntryVersion() > 2;
	super.restoreItem(entry, reader);
}
 
  // Skips what the base class skips; otherwise adjusts the HTC index_on_sim field
  // to what the current device supports and processes the message.
@Override
  public ContentValuesResult OnContentValues(ContentValues values) {
    if (super.OnContentValues(values) == ContentValuesResult.Skip) {
    	return ContentValuesResult.Skip;
    }
    
    // Test once whether the device accepts the HTC index_on_sim field
    if (deviceSupportsHtcSMSFields == null) {
		// A NullPointerException from the probe is treated as not supported, so restore continues
		// without the field.
		try {
			deviceSupportsHtcSMSFields =
				new ContentInsertSupported(getContentResolver(), Sms.CONTENT_URI)
					.withValue("index_on_sim", "-1")
					.isSupported(true);
		
			logger.fine("HTC SMS fields supported: " + deviceSupportsHtcSMSFields);
		} catch(NullPointerException npe) {
			logger.finest("HTC SMS ContentInsertSupported test returned a NullPointerException");
			deviceSupportsHtcSMSFields = false;
		}
    }
        
	if (deviceSupportsHtcSMSFields){
		// Received messages without the field get -1
		if (!values.containsKey("index_on_sim")) {
			// Type "1" is compared as a string, so a row with no type value makes getAsString
			// return null and the row is left without the field.
			if ("1".equals(values.getAsString("type"))) {
				values.put("index_on_sim", "-1");
			}
		}
	} else {
		// The device does not support the field, so drop it from the restored values
		if (values.containsKey("index_on_sim")) {
			values.remove("index_on_sim");			
		}
	}
	
    return ContentValuesResult.Process;
  }

  // For each thread, writes the newest SMS back with its own date
  @Override
  public void postRestore() 
  {
	  super.postRestore();
	  
	  String[] smsUpdateProjection = {"_id","thread_id","date"};
	   // Every conversation thread is visited; a null cursor or an empty result leaves the
	   // restored data untouched.
	   Cursor c = contentResolver.query(MmsSmsThread.CONTENT_URI, null,    
	                     null, null, null);
	   if(c!=null)
	   {
		   if(c.moveToFirst())
		   {
			   do
			   {
				   String threadID = CursorUtils.getStringValue(c, "_id");
				   // In a do/while loop, continue still runs the moveToNext condition, so a thread
				   // without an id is skipped rather than ending the loop.
				   if(threadID == null)
					   continue;
				   // select the sms messages of this thread, newest first
				   String queryString = "Sms.THREAD_ID =?";
				   // Sorted by date descending, so the first row is the newest message of the
				   // thread.
				   Cursor c2 = contentResolver.query(Sms.CONTENT_URI, 
					                smsUpdateProjection, queryString, new String[]{ threadID }, 
					                					"Sms.DATE DESC");
				      if(c2!=null)
					   {
				    	  if(c2.moveToFirst())
						  {
							  //get 1st smsID of the thread 
							  String id = c2.getString(c2.getColumnIndex("_id"));
							  // and date of this sms
							  long date = c2.getLong(c2.getColumnIndex("date"));
							  
							  Uri smsentryuri;
				              Uri.Builder uriBuilder = Sms.CONTENT_URI.buildUpon();
								  uriBuilder.appendEncodedPath(id);
								  smsentryuri = uriBuilder.build();
								  ContentValues tvalues = new ContentValues();
			            		  tvalues.clear();
			            		  tvalues.put("date", date);
			            		  // Writes the message's own date back to itself; nothing changes
			            		  // in the row's content, and the point is the update itself on
			            		  // the newest message.
			            		  contentResolver.update(smsentryuri, tvalues);
			            		  
			            	  	}
						  c2.close();
					     }
			}
			   while(c.moveToNext());
		   }
		   c.close();
	       }
  }
}
