/*
 * Shared base for restore providers that write rows back through a content resolver. restoreItem
 * checks the entry type and hands the reader, the include filter and this object, as values
 * inspector, to ContentProviderRestore. When an id column is configured, it records the old id
 * against the returned URI in the shared URI map. The oldId field carries the id from
 * OnContentValues to restoreItem, so both must deal with the same row. preRestore deletes at the
 * target URI before items are restored.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.net.Uri;

import com.belvirix.backup.content.ContentProviderRestore;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IContentValuesInspector;
import com.belvirix.backup.content.IPropertyFilter;
import com.belvirix.backup.content.IUriBuilder;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public abstract class ContentRestoreProviderBase extends RestoreProviderBase implements IContentValuesInspector {
	
	private static Logger logger = Logger.getLogger(ContentRestoreProviderBase.class.getName());
	
	protected final IContentUriMap uriMap;
	protected final IContentResolver contentResolver;
	protected final IPropertyFilter restorePropertyFilter;
	protected final String idPropertyName;
	protected final Uri contentUri;
	protected IUriBuilder uriBuilder;
	/**
	 * Id of the row being restored, overwritten for every row and read by restoreItem when it adds
	 * the mapping.
	 */
	protected String oldId;
	
	public ContentRestoreProviderBase(Category category, 
			EntryType entryType, 
			IContentResolver contactResolver, 
			IContentUriMap uriMap,
			IPropertyFilter restorePropertyFilter,
			IUriBuilder uriBuilder,
			Uri contentUri,
			String idPropertyName) {
		
		super(category, entryType);
		
		this.contentResolver = contactResolver;
		this.uriMap = uriMap;
		this.restorePropertyFilter = restorePropertyFilter;
		this.uriBuilder = uriBuilder;
		this.contentUri = contentUri;
		this.idPropertyName = idPropertyName;
	}
	
	@Override
	public void preRestore() {
		try {
			logger.finest("Remove all entries from "+ contentUri + " for restore");
			this.contentResolver.delete(this.contentUri);
		} catch (IllegalArgumentException e) {
			// An "Unknown URL" error is treated as nothing to clear. Any other argument error is
			// rethrown.
			if(!e.getMessage().startsWith("Unknown URL")) {
				throw e;
			}
		}
	}
	
	@Override
	public void restoreItem(EntryHeader header, IImageReader imageReader) throws Exception {
		// The header's type must equal this provider's type. This mismatch is thrown directly,
		// outside the wrapping below.
		if(header.getEntryType() != this.getEntryType().getValue()) {
			throw new ImageFileFormatException("EntryType does not match");
		}
		try {
			ContentProviderRestore providerRestore = new ContentProviderRestore(imageReader, this.restorePropertyFilter, this);
			Uri newUri = providerRestore.RestoreUri(this.uriBuilder, this.contentResolver, header);
			// The mapping is skipped when there is no map, no inserted URI, or no id column, as
			// with providers that pass null.
			if(this.uriMap != null && newUri != null && this.idPropertyName != null) {
				logger.finest("Adding " + this.contentUri + ":" + this.oldId + " --> " + newUri + " to Uri Map");
				this.uriMap.addUri(this.contentUri, this.oldId, newUri);
				contentResolver.notifyChange(this.uriBuilder.getUri());
			}
		} catch (Exception e) {
			// Any failure, including one from the mapping step, is rethrown with the entry type in
			// the message.
			throw new RestoreProviderException("Processing entryType " + this.getEntryType(), e);
		}
	}
	
	@Override
	public boolean isSupported(Index index) {
		// Fails fast instead of asking the resolver about a null URI.
		if(this.contentUri == null) {
			throw new IllegalStateException("contentUri cannot be null");
		}
		
		return this.contentResolver.uriExists(this.contentUri);
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// With a null id property the values pass through unchanged. Removing the id lets the
		// insert assign a new one. For example, "_id"="42" becomes oldId "42" and is dropped from
		// the values.
		if(this.idPropertyName != null) {
			// Remember the old ID for the Uri map
			this.oldId = contentValues.getAsString(this.idPropertyName);
			
			// Remove the old ID from the contentValues
			contentValues.remove(idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
	
	protected IContentUriMap getUriMap() {
		return this.uriMap;
	}
	
	protected IContentResolver getContentResolver() {
		return contentResolver;
	}
	
	public void setUriBuilder(IUriBuilder uriBuilder) {
		this.uriBuilder = uriBuilder;
	}
}
