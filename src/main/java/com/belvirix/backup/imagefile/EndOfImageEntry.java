/*
 * Reads and writes the final entry of an image. That entry is a bare header whose entry size field
 * carries the index size instead of a payload length. Writing builds an Internal-category
 * EndOfImage header at entry version 1. Reading parses a header at the reader's current position
 * and rejects any other entry type.
 */
package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Entry written at the end of an ImageFile, holding the size of the index.
 */
public class EndOfImageEntry {
	private static final short ENTRY_VERSION = 1;
	private static Logger logger = Logger.getLogger(EndOfImageEntry.class.getName());
	private EntryHeader endOfImageHeader = null;
	private long indexSize = 0;

	/**
	 * Reads an end of file from an IImageReader.
	 * @param reader
	 * @param length
	 * @return
	 * @throws IOException
	 * @throws ImageFileFormatException
	 */
	public static EndOfImageEntry read(IImageReader reader, long length)
			throws IOException, ImageFileFormatException {
		// The logged offset is length minus one header size (23 bytes); the reader itself must
		// already be positioned there.
		logger.finest("position() for start of index "
				+ (length - EntryHeader.size()));

		EndOfImageEntry entry = new EndOfImageEntry();

		entry.endOfImageHeader = new EntryHeader();
		entry.endOfImageHeader.Read(reader);
		if (entry.endOfImageHeader.getEntryType() != EntryType.EndOfImage
				.getValue()) {
			logger.severe("Expected EntryType.EndOfImage found "
					+ entry.endOfImageHeader.getEntryType());
			throw new ImageFileFormatException("Last entry is not EndOfImage");
		}

		// The size field is taken back as the index size; write emits only the header, so no
		// payload follows it.
		entry.indexSize = entry.endOfImageHeader.getEntrySize();

		return entry;
	}

	/**
	 * 
	 * @param imageWriter
	 * @throws ImageFileFormatException , IOException
	 */
	public void write(IImageWriter imageWriter) throws ImageFileFormatException, IOException {
		EntryHeader endImage = EntryHeaderFactory.getCurrent()
				.CreateHeaderInternalWithTypeAndVersion(EntryType.EndOfImage,
						ENTRY_VERSION);

		// The index size must be set via setIndexSize before writing; otherwise 0 is recorded.
		endImage.setEntrySize(indexSize);
		logger.finest("Writing end of EndOfImage @ pos "
				+ imageWriter.position());
		endImage.write(imageWriter);
	}

	public EntryHeader getEndOfImageHeader() {
		return endOfImageHeader;
	}

	public long getIndexSize() {
		return indexSize;
	}

	public void setIndexSize(long indexSize) {
		this.indexSize = indexSize;
	}
}
