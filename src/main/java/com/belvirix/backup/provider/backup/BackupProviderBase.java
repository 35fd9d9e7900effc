/*
 * Base for backup providers that stores each provider's category, entry type, optional format
 * version and compressibility flag. PreBackup publishes a category-in-progress event for the
 * category. Backup writes only an entry header. PostBackup does nothing. Subclasses that override
 * Backup call the base first so the header comes before their own data, as the application
 * provider does.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.engine.CategoryInProgressEvent;
import com.belvirix.backup.engine.CategoryInProgressEventArgs;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryHeaderFactory;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.events.EventAggregator;

public abstract class BackupProviderBase implements IBackupProvider {

	private Category category;
	private EntryType entryType;
	private final boolean contentCompressible;
	/**
	 * Boxed, so null means no version; a null version selects the header form that has no version.
	 */
	private Short version;
	
	/**
	 * The three shorter constructors delegate to the full one, with the version defaulting to null
	 * and compressibility defaulting to true.
	 */
	public BackupProviderBase(Category category, EntryType entryType) {
		this(category, entryType, null, true);
	}
	
	public BackupProviderBase(Category category, EntryType entryType, Short version){
		this(category, entryType, version, true);
	}
	
	public BackupProviderBase(Category category, EntryType entryType, boolean isCompressible){
		this(category, entryType, null, isCompressible);
	}
	
	public BackupProviderBase(Category category, EntryType entryType, Short version, boolean isCompressible) {
		this.category = category;
		this.entryType = entryType;
		this.contentCompressible = isCompressible;
		this.version = version;
	}
	
	@Override
	public void PreBackup() { 
		EventAggregator.getInstance().getObservers(CategoryInProgressEvent.class).publish(
				new CategoryInProgressEventArgs(this.getCategory()));

	}
	
	@Override
	public void Backup(final IImageWriter imageFileWriter, Index index) throws Exception {
		EntryHeader fileEntryHeader;
		
		// Example: a provider built with version 2 gets a header carrying its type and version 2.
		// A provider built without a version gets a type-only header.
		if(version != null) {
			fileEntryHeader = EntryHeaderFactory.getCurrent().CreateHeaderWithTypeAndVersion(getCategory(), getEntryType(), version);
		}else{
			fileEntryHeader = EntryHeaderFactory.getCurrent().CreateHeaderWithType(getCategory(), getEntryType());
		}
		fileEntryHeader.write(imageFileWriter);		
	}

	@Override
	public void PostBackup() { }

	@Override
	public Category getCategory() {
		return this.category;
	}

	@Override
	public EntryType getEntryType() {
		return this.entryType;
	}

	@Override
	public boolean isContentCompressible() {
		return this.contentCompressible;
	}
	
}
