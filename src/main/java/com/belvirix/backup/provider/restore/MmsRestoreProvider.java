/*
 * Restores MMS message rows into the MMS provider with the Mms category, a column list that
 * includes thread_id, and _ID as the key. After all items are restored, postRestore walks every
 * conversation thread and finds that thread's newest MMS. When needed, it writes that message's
 * date back to its own row. The SMS and MMS lookups run once per thread, and each cursor is closed
 * inside its null check.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.CursorUtils;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mms;
import com.belvirix.content.MmsSmsThread;
import com.belvirix.content.Sms;

public class MmsRestoreProvider extends ContentRestoreProviderBase
{

	private static final String[] MMS_RESTORE_PROPERTIES =
	{ "_id", "date", "msg_box", "read", "m_id", "sub",
			"sub_cs", "ct_t", "ct_l", "exp", "m_cls", "m_type", "v", "m_size"
			, "pri", "rr", "rpt_a", "resp_st", "st", "tr_id", "retr_st",
			"retr_txt", "retr_txt_cs", "read_status"
			, "ct_cls", "resp_txt", "d_tm", "d_rpt", "thread_id" };


	public static final EntryType ENTRY_ID = EntryType.Mms;

	@Inject
	public MmsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap)
	{
		super(Category.Mms, ENTRY_ID, contentResolver, contentUriMap,
				new IncludePropertyFilter(MMS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Mms.CONTENT_URI), Mms.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void postRestore()
	{
		super.postRestore();
		
		// For each conversation thread, find the newest MMS message in that thread and, if it is
		// newer than both the thread date and the newest SMS in the thread, write its date back
		
		java.lang.String[] mmsUpdateProjection = { "_id", "thread_id" , "date"};
		java.lang.String[] smsUpdateProjection = { "_id", "thread_id" , "date"};

		Cursor c = contentResolver.query(MmsSmsThread.CONTENT_URI, null, null, null, null);
		if (c != null)
		{
			if(c.moveToFirst())
			{
				do
				{
					java.lang.String threadID = CursorUtils.getStringValue(c, "_id");
					if (threadID == null)
					{
						// Inside a do-while, continue jumps to the moveToNext condition, so a
						// thread row without an id is skipped rather than ending the loop.
						continue;
					}
					
					//
					// get the date of the thread
					//
					long threaddate = c.getLong(c.getColumnIndex("date"));
		
		
					// Stays 0 when the thread has no SMS, so any MMS with a positive date fails
					// the skip test below and gets updated.
					long smsdate = 0;

					Cursor c3 = contentResolver.query(Sms.CONTENT_URI, smsUpdateProjection, "Sms.THREAD_ID =?", new java.lang.String[] {threadID}, "Sms.DATE DESC");
					if (c3 != null)
					{
						if (c3.moveToFirst())
						{
							smsdate = c3.getLong(c3.getColumnIndex("date"));
						}
						c3.close();
					}
					
					// get the mms messages, sorted by date
					Cursor c2 = contentResolver.query(Mms.CONTENT_URI, mmsUpdateProjection, null, null, "date DESC");
					// All MMS rows are read newest first and filtered in the loop by thread_id, so
					// the first match is the thread's newest MMS.
					if (c2 != null)
					{
						if(c2.moveToFirst())
						{
							do
							{
								java.lang.String msg_id = c2.getString(c2.getColumnIndex("_id"));
								long date = c2.getLong(c2.getColumnIndex("date"));
								java.lang.String thread_id = c2.getString(c2.getColumnIndex("thread_id"));
								
								if ((thread_id != null) && (thread_id.equalsIgnoreCase(threadID) == true))
								{
									// we have the correct message
									if ((date <= threaddate) && (date <= smsdate))
									{
										// Reached only when the newest MMS is no newer than either
										// date. For example, with threaddate 1000, smsdate 1500
										// and MMS date 1200, this test fails because 1200 > 1000,
										// so the update below runs.
										break;
									}
									Uri.Builder uriBuilder = Mms.CONTENT_URI.buildUpon();
									uriBuilder.appendEncodedPath(msg_id);
									Uri mmsentryuri = uriBuilder.build();
									ContentValues tvalues = new ContentValues();
					 				tvalues.clear();
					 				tvalues.put("date", date);
					 				// Writes the message's existing date value to its own URI; the
					 				// break that follows limits the walk to one update per thread.
					 				contentResolver.update(mmsentryuri, tvalues);
									break;
								}
							}while (c2.moveToNext());
						}
						c2.close();
					}
				}while (c.moveToNext());
			}
			c.close();
		}
	}
	
}
