/*
 * Backs up the rows of a content URI by walking them with a ContentWalker and turning each row
 * into a BufferedContainer tagged with the category and entry type. For each row, the anonymous
 * listener starts a fresh container and adds every typed column value to it. It passes each value
 * to the optional property inspector first. At the end of the row, the optional container
 * inspector sees the finished container, the container is written to the image writer, and an
 * item-complete event is published. Projection, sort order and both inspectors are instance state,
 * set beforehand, and apply to every later BackupUri call; BackupSubUri repeats BackupUri for a
 * child path under each parent row id.
 */
package com.belvirix.backup.content;

import android.database.Cursor;
import android.net.Uri;

import com.belvirix.backup.engine.ItemCompleteEvent;
import com.belvirix.backup.engine.ItemCompleteEventArgs;
import com.belvirix.backup.imagefile.BufferedContainer;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.PropertyValue;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.provider.backup.BackupPropertyInspector;
import com.belvirix.content.IContentResolver;
import com.belvirix.events.EventAggregator;

import java.util.logging.Logger;

public class ContentProviderBackup {
	private static Logger logger = Logger.getLogger(ContentProviderBackup.class.getName());
	
	private final IImageWriter imageFileWriter;
	private final IContentResolver contentResolver;
	private final Category category;
	/**
	 * Optional; when null, column values go straight into the container without inspection.
	 */
	private BackupPropertyInspector propertyInspector;
	
	private String[] projections;
	private String sortOrder;
	private IContainerInspector containerInspector;
	
	public ContentProviderBackup(IImageWriter imageFileWriter, IContentResolver contentResolver, Category category) {
		this.imageFileWriter = imageFileWriter;
		this.contentResolver = contentResolver;
		this.category = category;
		this.propertyInspector = null;
		
		projections = null;
		sortOrder = null;
	}
	
	public void BackupUri(Uri contentUri, final EntryType entryType, IColumnTypeSelector colTypeSelector) throws Exception
	{
		// A new walker is built for each call, so each call can use a different column type
		// selector.
		ContentWalker walker = new ContentWalker(contentResolver, colTypeSelector);

        logger.finer("Backing up content uri " + contentUri + " for entryType " + entryType);

		walker.setOnWalkListener(new OnWalkListener() {
            // Holds the container of the row being walked; NewRow replaces it, so NewData and
            // EndRow rely on NewRow having run first for that row.
            BufferedContainer container;
            @Override
            public void NewRow(Object context) {
                container = new BufferedContainer(category, entryType);
            }

            @Override
            public void EndRow(Object context) throws Exception {
				// Runs after every column of the row has been added and before the write.
				if (containerInspector != null) {
					containerInspector.onContainer(container, entryType);
				}

                // Each row becomes its own container in the image, written as soon as the row ends
                // rather than after the whole walk.
                container.write(imageFileWriter);

                // Published once per written row; if the write throws, the exception leaves the
                // walk and no event is sent for that row.
                EventAggregator.getInstance().getObservers(ItemCompleteEvent.class).publish(new ItemCompleteEventArgs(category));
            }

			@Override
			public void NewData(Object context, String columnName, boolean columnValue) throws Exception {
                // The inspector sees each value before it is added to the container, with the same
                // entry type as the container.
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }
				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, byte columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }

				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, short columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }

				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, int columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }

				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, long columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }

				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, String columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }
				
				container.AddProperty(columnName, columnValue);
			}

			@Override
			public void NewData(Object context, String columnName, byte[] columnValue) throws Exception {
                if (propertyInspector != null) {
                    propertyInspector.onProperty(columnName, new PropertyValue(columnValue), entryType);
                }

				container.AddProperty(columnName, columnValue);
			}
		});

		// The projection and sort order are the instance's current values, null unless a setter
		// was called; the walk context is null.
		walker.Walk(contentUri, projections, sortOrder, null);
	}
	
	public void setPropetyInspector(BackupPropertyInspector propertyInspector) {
		this.propertyInspector = propertyInspector;
	}
	
	public void setContainerInspector(IContainerInspector containerInspector) {
		this.containerInspector = containerInspector;
	}
	
	public void BackupSubUri(Uri contentUri, String subContentUri, final EntryType entryType, IColumnTypeSelector colTypeSelector) throws Exception {
		// Only the _id column is needed, because it is used solely to build child URIs.
		Cursor c = contentResolver.query(contentUri, new String[]{
			"_id"
		}, null, null, null);
		
		if (c != null && c.moveToFirst()) {
			do {
				String _id = c.getString(c.getColumnIndex("_id"));
				Uri.Builder uriBuilder = contentUri.buildUpon();
				uriBuilder.appendEncodedPath(_id);
				uriBuilder.appendEncodedPath(subContentUri);
				Uri backupUri = uriBuilder.build();
				
				// Each child is backed up with the same entry type and selector, and an exception
				// from any child propagates out and ends the loop.
				BackupUri(backupUri, entryType, colTypeSelector);
			} while(c.moveToNext());
		}
		
		if (c != null)
		{
			c.close();
		}
	}

	/**
	 * Applies to all later BackupUri calls, including the ones made for each child in
	 * BackupSubUri.
	 */
	public void setProjection(String[] projections) {
		this.projections = projections;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Category getCategory() {
		return category;
	}
}
