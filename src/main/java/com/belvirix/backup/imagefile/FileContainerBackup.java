package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.index.Category;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Writes an input stream to a file image
 */
public class FileContainerBackup extends ContainerBase {

	private static Logger logger = Logger.getLogger(FileContainerBackup.class.getName());
	
	private final IFileContainerSource source;
	private final Category category;
	private final EntryType entryType;
	
	/**
	 * Creates a new file container backup object.
	 * 
	 * @param source the source of the file data and properties to backup.
	 * @param category the category to which this file is assigned.
	 * @param entryType the entry type to which this file is
	 */
	public FileContainerBackup(IFileContainerSource source, Category category, EntryType entryType) {
		this.source = source;
		this.category = category;
		this.entryType = entryType;
	}

	/**
	 * Writes everything up to the raw file bytes: header, property count, properties, the DATA
	 * name and type, then the data length. backupData must follow immediately with exactly
	 * getLength bytes.
	 */
	public void prepareBackup(IImageWriter writer) throws IOException, ImageFileFormatException {
		// Used only to measure the serialized size of the properties; nothing from this buffer
		// reaches the writer.
		BufferedContainer propertyWriter = new BufferedContainer(category, entryType);
		
		Iterator<Property> iter = source.getProperties().iterator();
		while (iter.hasNext()) {
			Property prop = iter.next();
			propertyWriter.AddProperty(prop.getName(), prop.getValue());
		}

		// A one-byte DATA value makes the buffered length include the DATA property. The real data
		// length is added from source.getLength below. For example, 40 buffered bytes and a
		// 1000-byte file give 40 + 1000 + 4 - 1 = 1043.
		byte[] dummy = new byte[1];
		propertyWriter.AddProperty(FileContainer.DATA, dummy);
	
		// Now back at front end complete header and write everything
		EntryHeader header = EntryHeaderFactory.getCurrent().CreateHeaderWithType(category, entryType);

		// Entry size does not include entry header (hence -1)

		long expectedSize =
				propertyWriter.getBufferLength() // Properties
				+ (source.getLength()) // DATA property as written here, data is written later
				+ (4) // Holds property count
				- (1); // Hence -1 for entry sze
			
		logger.finest("Wrote entry header size "+expectedSize);
		
		header.setEntrySize(expectedSize);
		header.write(writer);
	
		// Write the property count and the properties

		writer.writeInt32(source.getProperties().size()+1);
		
		// The same Properties are iterated again, so the bytes written match what was measured for
		// the entry size.
		ContainerWriter containerWriter = new ContainerWriter(writer);		
		iter = source.getProperties().iterator();
		while (iter.hasNext()) {
			Property prop = iter.next();
			containerWriter.AddProperty(prop.getName(), prop.getValue());
		}
		
		// Only the name and type are written here. The value's length and bytes follow separately,
		// so the file is streamed without being buffered.
		containerWriter.AddPropertyName(FileContainer.DATA, ContainerValueType.BinType);
		
		logger.fine("Writing int32 "+source.getLength()+" into DATA property data");
		
		// TODO: Assumes file length is correct, need to do some checking here.
		writer.writeInt32(source.getLength());
	}
	
	protected void backupData(IImageWriter writer) throws IOException {
		StreamImageReader  fileReader = new StreamImageReader(source.getStream());

		long bytesWritten = ImageCopy.copyBytes(fileReader, writer, source.getLength());
		
		logger.fine("Wrote "+bytesWritten+" bytes into DATA property data, pos now "+writer.position());
		
		// Checked only after copying, so a short stream's bytes are already in the image when this
		// throws.
		if (bytesWritten != source.getLength()) 
			throw new IllegalStateException("Stream shorter than specified length");		
	}
	
	/**
	 * Order matters: the header's entry size is computed from everything prepareBackup and
	 * backupData write together.
	 */
	public void backup(IImageWriter writer) throws IOException, ImageFileFormatException {
		prepareBackup(writer);		
		backupData( writer);
	}
}
