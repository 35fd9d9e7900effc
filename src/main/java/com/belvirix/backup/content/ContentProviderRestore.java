/*
 * Restores entries from a backup image into a content provider. BuildContentValues reads the
 * container of one entry from the image reader. It walks the container's properties into
 * ContentValues, keeping only names the property filter accepts, and then lets the optional
 * content-values inspector veto the entry. RestoreUri inserts the result at the builder's URI and
 * returns the new row's URI. UpdateUri instead updates the rows at that URI.
 */
package com.belvirix.backup.content;

import android.content.ContentValues;
import android.net.Uri;

import com.belvirix.backup.imagefile.BufferedContainer;
import com.belvirix.backup.imagefile.ContainerPropertyWalker;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.PropertyInspector;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.content.IContentResolver;

public class ContentProviderRestore {
	private IImageReader imageFileReader;
	private final IPropertyFilter propertyFilter;
	/**
	 * Optional, set after construction, and applied to every later BuildContentValues call.
	 */
	private PropertyInspector propertyInspector;
	private IContentValuesInspector contentValuesInspector;

    public ContentProviderRestore(IImageReader imageFileReader, IPropertyFilter propertyFilter, IContentValuesInspector contentValuesInspector) {
		this.imageFileReader = imageFileReader;
		this.propertyFilter = propertyFilter;
		this.contentValuesInspector = contentValuesInspector;
	}
	
	/**
	 * When the inspector skips the entry, BuildContentValues returns null and no update is made.
	 */
	public void UpdateUri(IUriBuilder uriBuilder, IContentResolver contentResolver, EntryHeader entryHeader) throws Exception
	{
		ContentValues contentValues = BuildContentValues(contentResolver, entryHeader);

		if (contentValues != null) {
			contentResolver.update(uriBuilder.getUri(), contentValues);
		}
	}
	
	public Uri RestoreUri(IUriBuilder uriBuilder, IContentResolver contentResolver, EntryHeader entryHeader) throws Exception
	{
		// Stays null when the inspector skips the entry or when the provider refuses the insert.
		Uri restoredUri = null;

		ContentValues contentValues = BuildContentValues(contentResolver, entryHeader);

		if (contentValues != null) {
			try {
				restoredUri = contentResolver.insert(uriBuilder.getUri(), contentValues);
			} catch (UnsupportedOperationException uoe) {
				// Providers that refuse inserts are skipped
				if (!uoe.getMessage().startsWith("Cannot insert into URL")) {
					throw uoe;
				}
			}
		}
		
		return restoredUri;
	}

    public ContentValues BuildContentValues(IContentResolver contentResolver, EntryHeader entryHeader) throws Exception {
		BufferedContainer container = new BufferedContainer(entryHeader);
		// The entry's data is read from the image reader into the container before any property is
		// walked.
		container.Read(imageFileReader);
	
		ContentValues contentValues = new ContentValues();
		
		ContainerPropertyWalker containerWalker = new ContainerPropertyWalker(container);
		// The filter is checked per property; if it rejects every name, the empty values still
		// reach the inspector.
		containerWalker.setOnWalkListener(new ContentValuesBuilderContainerWalkListener(contentValues, propertyFilter));
		if (propertyInspector != null) {
			containerWalker.setPropertyInspector(propertyInspector);
		}

		containerWalker.Walk();
		
		// A Skip answer turns the result into null, which both RestoreUri and UpdateUri treat as
		// nothing to write.
		if (contentValuesInspector != null && contentValuesInspector.OnContentValues(contentValues) == ContentValuesResult.Skip) {
			contentValues = null;
		}

		return contentValues;
    }
	
	public void setPropertyInspector(PropertyInspector propertyInspector) {
		this.propertyInspector = propertyInspector;
	}
}
