/*
 * Holds the settings for backing up one content URI: the URI and its entry type, plus an optional
 * subdirectory, projection columns, sort order, column type selector and content indexer. Each
 * shorter constructor passes null to the full constructor for every option it leaves out. Each
 * has-method reports whether its option is non-null. Only the content URI can be changed after
 * construction.
 */
package com.belvirix.backup.content;

import android.net.Uri;

import com.belvirix.backup.imagefile.EntryType;

public class ContentUriBackupDefinition {
	private Uri contentUri;
	private String subDirectory;
	private final String[] projectionCols;
	private final String sortOrder;
	private EntryType entryType;
	private IColumnTypeSelector columnTypeSelector;
	private final IContentIndexer contentIndexer;

	public ContentUriBackupDefinition(Uri contentUri, EntryType entryType, String[] projectionCols) {
		this(contentUri, null, projectionCols, null, entryType, null, null);
	}
	
	/**
	 * This overload and the String[] one differ only by parameter type, so a bare null literal
	 * there needs a cast to choose between them.
	 */
	public ContentUriBackupDefinition(Uri contentUri, EntryType entryType, String sortOrder) {
		this(contentUri, null, null, sortOrder, entryType, null, null);
	}
	
	public ContentUriBackupDefinition(Uri contentUri, EntryType entryType) {
		this(contentUri, null, null, null, entryType, null, null);
	}
	
	/**
	 * A null third argument matches this, the selector and the sort-order overloads alike, so it
	 * must be cast.
	 */
	public ContentUriBackupDefinition(Uri contentUri, EntryType entryType, IContentIndexer contentIndexer) {
		this(contentUri, null, null, null, entryType, null, contentIndexer);
	}

	public ContentUriBackupDefinition(Uri contentUri, EntryType entryType, IColumnTypeSelector columnTypeSelector) {
		this(contentUri, null, null, null, entryType, columnTypeSelector, null);
	}
	
	/**
	 * Here the String is a subdirectory, not a sort order: (uri, "x", type) sets the subdirectory
	 * while (uri, type, "x") sets the sort order.
	 */
	public ContentUriBackupDefinition(Uri contentUri, String subDirectory, EntryType entryType) {
		this(contentUri, subDirectory, null, null, entryType, null, null);
	}
	
	public ContentUriBackupDefinition(Uri contentUri, String subDirectory, String[] projectionCols, EntryType entryType) {
		this(contentUri, subDirectory, projectionCols, null, entryType, null, null);
	}
	
	public ContentUriBackupDefinition(Uri contentUri, String subDirectory, String[] projectionCols, String sortOrder, EntryType entryType, IColumnTypeSelector columnTypeSelector, IContentIndexer contentIndexer) {
		this.contentUri = contentUri;
		this.subDirectory = subDirectory;
		this.projectionCols = projectionCols;
		this.sortOrder = sortOrder;
		this.entryType = entryType;
		this.columnTypeSelector = columnTypeSelector;
		this.contentIndexer = contentIndexer;
	}
	
	public Uri getContentUri() {
		return contentUri;
	}

	public void setContentUri(Uri contentUri) {
		this.contentUri = contentUri;
	}

	public EntryType getEntryType() {
		return entryType;
	}

	public IColumnTypeSelector getColumnTypeSelector() {
		return columnTypeSelector;
	}
	
	/**
	 * False means the definition supplies no selector of its own.
	 */
	public boolean hasCustomeColumnTypeSelector() {
		return (columnTypeSelector != null);
	}

	public String getSubDirectory() {
		return subDirectory;
	}
	
	public boolean hasSubDirectory() {
		return (subDirectory != null);
	}

	public String[] getProjectionCols() {
		return projectionCols;
	}
	
	public boolean hasProjectionCols() {
		return (projectionCols != null);
	}

	public IContentIndexer getContentIndexer() {
		return contentIndexer;
	}
	
	public boolean hasContentIndexer() {
		return (contentIndexer!= null);
	}
	
	public String getSortOrder() {
		return sortOrder;
	}
	
	public boolean hasSortOrder() {
		return (sortOrder != null);
	}
}
