/*
 * Extends a content URI definition with one boolean flag, extractFilename, which is fixed at
 * construction and can only be read afterwards.
 */
package com.belvirix.backup.provider.backup;

import android.net.Uri;

import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;

public class MediaUriDefinition extends ContentUriBackupDefinition
{
	private boolean extractFilename;

	public MediaUriDefinition(Uri contentUri, EntryType entryType, boolean extractFilename)
	{
		super(contentUri, entryType);
		this.extractFilename = extractFilename;
	}

	public boolean isExtractFilename()
	{
		return extractFilename;
	}
}
