package com.belvirix.backup.location.filesystem;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.imagefile.EndOfImageEntry;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.FileStreamImageReader;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.ImageFileInputStreamBuilder;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.io.FileInputStreamWithPosition;
import com.belvirix.io.InputStreamWithPosition;
import com.belvirix.io.WindowedFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.logging.Logger;

/**
 * Constructs readers for reading data from an image file on the file system
 */
public class FileImageReaderBuilder implements IImageReaderBuilder {
	/**
	 * Builds readers over byte windows of a local image file. withIndex must be called before any
	 * build method except buildForIndex.
	 */
	private static Logger logger = Logger.getLogger(FileImageReaderBuilder.class.getName());

	private byte[] keyBytes;
	private String password;
	private byte[] saltBytes;

	private boolean isCompressed = false;
	private boolean isEncrypted = false;

	private Index index = null;

	/**
	 * Set by buildForImageHeader; for v1 images buildForContent seeks here, so the header must be
	 * built first or content reads start at 0.
	 */
	long endImageHeader = 0;

	@Override
	public IImageReader buildForImageHeader(ImageFileInfo entry) throws IOException, ImageFileFormatException {
		// We need the index to know the end of the image header.
		if (index == null) {
			throw new IllegalStateException("Must specifiy with an index");
		}

		// v1 images don't support the position of the image header end
		// so we need to read it's size and calculate the end position
		if (index.getVersion() == 1) {
			final File backupFile = entry.getLocalFile();
			final FileInputStream fileInputStream = new FileInputStream(backupFile);

			final IImageReader reader = new StreamImageReader(fileInputStream);
			final EntryHeader entryHeader = new EntryHeader();
			entryHeader.Read(reader);

			// For example, a 20-byte entry header with an entry size of 100 puts the end at 200...
			// more precisely at 120.
			endImageHeader = EntryHeader.size() + entryHeader.getEntrySize();
		} else {
			// v2 onwards tells us the end position of the image header.
			endImageHeader = index.getCompressibleContentPosition();
		}

		logger.finest("buildForImageHeader() from 0 -> " + endImageHeader);
		final FileInputStreamWithPosition fileInputStream = createFileStream(entry.getLocalFile(), 0, endImageHeader);
		return new StreamImageReader(fileInputStream);
	}

	@Override
	public IImageReader buildForContent(ImageFileInfo entry) throws IOException, ImageFileFormatException {
		if (index == null) {
			throw new IllegalStateException("Must specify with an index");
		}

		FileInputStreamWithPosition fileInputStream;
		// Support for v1 files stops us from knowing the end of the Image Header.
		// Therefore we know the content starts from immediately after the Image Header (which size we will not need to know).
		if (index.getVersion() == 1) {
			fileInputStream = new FileInputStreamWithPosition(entry.getLocalFile());

			// v1 content runs from the end of the header to the end of the file, with no upper
			// window.
			fileInputStream.getChannel().position(endImageHeader);
		} else {
			long endCompressibleContent;
			// We need to know the end of all compressible content either the start of the uncompressible content
			// OR the start of the index.
			if (index.hasUncompressibleContent()) {
				endCompressibleContent = index.getUncompressibleContentPosition();
			} else {
				endCompressibleContent = index.getIndexPosition();
			}

			fileInputStream = createFileStream(entry.getLocalFile(), index.getCompressibleContentPosition(), endCompressibleContent);
			logger.finest("buildForContent() from " + index.getCompressibleContentPosition() + " -> " + endCompressibleContent);
		}

		// Uses the builder's compression and encryption settings; a v1 index with either set
		// throws IllegalStateException.
		return createStreamImageReader(fileInputStream, this.isCompressed, this.isEncrypted);
	}

	@Override
	public IImageReader buildForUncompressibleContent(ImageFileInfo entry) throws IOException,
			ImageFileFormatException {
		if (index == null) {
			throw new IllegalStateException("Must contruct with an index");
		}

		// Only v2 and later images record an uncompressible section.
		if (index.getVersion() == 1) {
			throw new IllegalStateException("Should not be uncompressible content in a version 1 index");
		}

		logger.finest("buildForUncompressibleContent() from " + index.getUncompressibleContentPosition() + " -> " + index.getIndexPosition());
		final FileInputStreamWithPosition fileInputStream = createFileStream(entry.getLocalFile(), index.getUncompressibleContentPosition(), index.getIndexPosition());

		// This section is never decompressed but may still be encrypted.
		return createStreamImageReader(fileInputStream, false, this.isEncrypted);
	}

	@Override
	public IImageReader buildForIndex(ImageFileInfo entry) throws IOException, ImageFileFormatException {
		final File backupFile = entry.getLocalFile();

		// Index is stored at the end of the image file
		// so read it's size to find the start
		final FileInputStream fileInputStream = new FileInputStream(backupFile);
		// The file ends with an end-of-image entry; seek to its header to read the index size.
		fileInputStream.getChannel().position(backupFile.length() - EntryHeader.size());

		final IImageReader reader = new StreamImageReader(fileInputStream);
		final EndOfImageEntry endOfImage = EndOfImageEntry.read(reader, backupFile.length());

		// Then step back by that entry header plus the index size to reach the start of the index.
		// For a 1000-byte file, a 20-byte header and an 80-byte index, that is offset 900.
		fileInputStream.getChannel().position(backupFile.length() - (EntryHeader.size() + endOfImage.getIndexSize()));

		return new StreamImageReader(fileInputStream);
	}

	@Override
	public IImageReaderBuilder encryptedWith(byte[] salt, String password) {
		if (null == salt) {
			throw new IllegalArgumentException("salt cannot be null");
		}
		// A null password throws NullPointerException here, not IllegalArgumentException.
		if (password.length() == 0) {
			throw new IllegalArgumentException("password cannot be empty");
		}

		isEncrypted = true;
		saltBytes = salt;
		// The password takes priority over a key if both are set, because createStreamImageReader
		// checks the password first.
		this.password = password;

		return this;
	}

	@Override
	public IImageReaderBuilder encryptedWithKey(byte[] salt, byte[] key) {
		if (null == salt) {
			throw new IllegalArgumentException("salt cannot be null");
		}
		if (null == key) {
			throw new IllegalArgumentException("key cannot be null");
		}

		isEncrypted = true;
		saltBytes = salt;
		this.keyBytes = key;

		return this;
	}

	@Override
	public IImageReaderBuilder useCompression() {
		isCompressed = true;

		return this;
	}

	@Override
	public IImageReaderBuilder withIndex(Index index) {
		this.index = index;
		return this;
	}

	/**
	 * Limits reads to the range between startOffset and endOffset.
	 */
	private WindowedFileInputStream createFileStream(final File filename, long startOffset, long endOffset) throws IOException {
		return new WindowedFileInputStream(filename, startOffset, endOffset);
	}

	private IImageReader createStreamImageReader(InputStreamWithPosition fileInputStream, boolean isCompressed, boolean isEncrypted)
			throws IOException {
		if (index.getVersion() == 1 && (isCompressed || isEncrypted)) {
			throw new IllegalStateException("Compression & Encryption cannot be used with a version 1 index");
		}

		final ImageFileInputStreamBuilder inputBuilder = new ImageFileInputStreamBuilder(fileInputStream);

		try {
			inputBuilder.useCompression(isCompressed);

			if (isEncrypted) {
				if (password != null) {
					inputBuilder.encryptWith(saltBytes, password);
				} else {
					inputBuilder.encryptWithKey(saltBytes, keyBytes);
				}
			}

			return new FileStreamImageReader(inputBuilder.build());
		} catch (GeneralSecurityException e) {
			// The security cause is not kept on the IOException.
			throw new IOException("Error setting up encrption on the Image File");
		}
	}
}
