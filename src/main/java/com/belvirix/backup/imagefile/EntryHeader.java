/*
 * Fixed-size entry header laid out as a 4-byte marker, a platform byte, a 16-bit version, a 64-bit
 * size, a 32-bit category and a 32-bit type, 23 bytes in all. Read and write handle the fields in
 * that same order. Both run Validate, which requires the marker, a known platform identifier and a
 * non-negative size.
 */
package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.IStorable;
import com.belvirix.diagnostic.BinTools;

import java.io.IOException;
import java.util.logging.Logger;

public class EntryHeader implements IStorable, IValidatable {
	/**
	 * This is the marker expected at the start of every header. CreateHeader passes this same
	 * array instance into each new header, so it must not be modified.
	 */
	public static final byte[] headerIdentifier = new byte[] { (byte) 'S',(byte) 'B', (byte) 0xF7,(byte) 0x40 };
	
	private static Logger logger = Logger.getLogger(EntryHeader.class.getName());
	
	private byte[] entryIdentifier;
	private byte platformIdentifier;
	private long entrySize;
	private int entryCategory;
	private int entryType;
	private short entryVersion;

	public EntryHeader(byte[] entryIdentifier, short entryVersion, byte platformIdentifier) {
		this.entryIdentifier = entryIdentifier;
		this.entryVersion = entryVersion;
		this.platformIdentifier = platformIdentifier;
		this.entrySize = 0;
		this.entryCategory = 0;
		this.entryType = 0;
	}
	
	public EntryHeader(byte[] entryIdentifier, short entryVersion, PlatformIdentifier platformIdentifier) {
		this(entryIdentifier, entryVersion, platformIdentifier.getValue());
	}

	/**
	 * Used for reading; the fields stay at their defaults until Read fills them.
	 */
	public EntryHeader() {
	}
	
	@Override
	public void Read(IImageReader reader) throws ImageFileFormatException, IOException {
		this.entryIdentifier = reader.readBytes(headerIdentifier.length);
		this.platformIdentifier = reader.readByte();
		this.entryVersion = reader.readInt16();
		this.entrySize = reader.readInt64();
		this.entryCategory = reader.readInt32();
		this.entryType = reader.readInt32();

		// Validation runs after all 23 bytes are consumed, so a rejected header has still advanced
		// the reader past itself.
		Validate();
	}

	@Override
	public void write(IImageWriter writer) throws ImageFileFormatException, IOException {
		// Validating first means an invalid header throws before any byte reaches the writer.
		Validate();

		writer.writeBytes(entryIdentifier)
				.writeByte(platformIdentifier)
				.writeInt16(entryVersion)
				.writeInt64(entrySize)
				.writeInt32(entryCategory)
				.writeInt32(entryType);
	}
	
	@Override
	public void Validate() throws ImageFileFormatException {
		if(!ValidateEntryIdentifier(entryIdentifier)) {
			logger.severe("Expected " + BinTools.bin2hex(headerIdentifier) +" found " + BinTools.bin2hex(entryIdentifier) );
			throw new ImageFileFormatException("Invalid Entry Identifier");
		}
		
		if(!PlatformIdentifier.validIdentfier(this.platformIdentifier)) {
			throw new ImageFileFormatException("Not a valid Platform Identifier");
		}
		
		// The size is stored as a signed 64-bit value, so a negative number read from disk is
		// rejected here.
		if(entrySize < 0) {
			throw new ImageFileFormatException("Invalid Entry Size");
		}
	}
	
	/**
	 * Validates that the supplied entry identifer matches the expected entry
	 * identifier.
	 * 
	 * @param entryIdentifier
	 * @return True if the identifier is the headerIdentifier
	 */
	public static boolean ValidateEntryIdentifier(byte[] entryIdentifier) {
		// Only the first headerIdentifier.length bytes are compared; any bytes beyond that are
		// ignored.
		for (int index = 0; index < headerIdentifier.length; index++) {
			if (entryIdentifier[index] != headerIdentifier[index]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @return Returns the total size of an entries header.
	 */
	public static int size() {
		// 4 marker bytes + 1 platform + 2 version + 8 size + 4 category + 4 type = 23; this must
		// stay in step with Read and write.
		return headerIdentifier.length + 1 + 2 + 8 + 4 + 4;
	}

	public void setEntryIdentifier(byte[] entryIdentifier) {
		this.entryIdentifier = entryIdentifier;
	}

	public byte[] getEntryIdentifier() {
		return entryIdentifier;
	}

	public void setPlatformIdentifier(byte platformIdentifier) {
		this.platformIdentifier = platformIdentifier;
	}

	public byte getPlatformIdentifier() {
		return platformIdentifier;
	}

	public void setEntryVersion(short entryVersion) {
		this.entryVersion = entryVersion;
	}

	public short getEntryVersion() {
		return entryVersion;
	}

	public void setEntrySize(long entrySize) {
		this.entrySize = entrySize;
	}

	public long getEntrySize() {
		return entrySize;
	}

	public void setCategory(int entryCategory) {
		this.entryCategory = entryCategory;
	}

	public int getCategory() {
		return entryCategory;
	}

	public void setEntryType(int entryType) {
		this.entryType = entryType;
	}

	public int getEntryType() {
		return entryType;
	}
}
