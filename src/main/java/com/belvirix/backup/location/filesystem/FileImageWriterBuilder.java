/*
 * Builds writers for the four sections of a local image file, written in order: image header,
 * content, uncompressible content and index. Only the header writer opens the file without append,
 * creating it if needed. The other three append to whatever is already there, so the header writer
 * must be used first. Compression applies to content alone, at level 9. Encryption, once set up,
 * applies to both content sections, while the header and index are written plain.
 */
package com.belvirix.backup.location.filesystem;

import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.imagefile.storage.FileStreamImageWriter;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.ImageFileOutputStreamBuilder;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.io.FileOutputStreamWithPosition;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.logging.Logger;

/**
 * Constructs writers for writing data to an image file
 * on the file system.
 */
public class FileImageWriterBuilder implements IImageWriterBuilder {
	private static Logger logger = Logger.getLogger(FileImageWriterBuilder.class.getName());

	private byte[] keyBytes;
	private String password;
	private byte[] saltBytes;

	/**
	 * Compression is on unless useCompression(false) is called; the level has no setter and stays
	 * at 9.
	 */
	private boolean useCompression = true;
	private int compressionLevel = 9;
	private boolean useEncryption = false;

	@Override
	public IImageWriter buildForImageHeader(ImageFileInfo entry) throws IOException {
		return createStreamImageWriter(entry, createFileStream(entry, false), false, false);
	}

	@Override
	public IImageWriter buildForContent(ImageFileInfo entry) throws IOException {
		// The only section that can be both compressed and encrypted.
		return createStreamImageWriter(entry, createFileStream(entry, true), useCompression, useEncryption);
	}

	@Override
	public IImageWriter buildForUncompressibleContent(ImageFileInfo entry) throws IOException {
		// Uncompressible data is never compressed here, but it is encrypted when encryption was
		// set up.
		return createStreamImageWriter(entry, createFileStream(entry, true), false, useEncryption);
	}

	@Override
	public IImageWriter buildForIndex(ImageFileInfo entry) throws IOException {
		// Written without compression or encryption, matching the plain StreamImageReader that the
		// reader builder uses for the index.
		return createStreamImageWriter(entry, createFileStream(entry, true), false, false);
	}

	@Override
	public IImageWriterBuilder useCompression(boolean use) {
		this.useCompression = use;
		return this;
	}

	@Override
	public IImageWriterBuilder encryptWith(byte[] salt, String password) {
		this.useEncryption = true;

		if (null == salt) {
			throw new IllegalArgumentException("salt cannot be null");
		}
		if (password.length() == 0) {
			throw new IllegalArgumentException("password cannot be empty");
		}

		saltBytes = salt;
		this.password = password;

		return this;
	}

	@Override
	public IImageWriterBuilder encryptedWithKey(byte[] salt, byte[] key) {
		this.useEncryption = true;

		if (null == salt) {
			throw new IllegalArgumentException("salt cannot be null");
		}
		if (null == key) {
			throw new IllegalArgumentException("key cannot be empty");
		}

		saltBytes = salt;
		this.keyBytes = key;

		return this;
	}

	private FileOutputStreamWithPosition createFileStream(ImageFileInfo entry, boolean append) throws IOException {

		File backupFile = entry.getLocalFile();

		// append is false only for the image header; createNewFile makes the file if it is absent
		// and does nothing if it already exists.
		if (!append) {
			backupFile.createNewFile();
		}
		
		logger.fine("append is " + append);
		FileOutputStreamWithPosition fileOutputStream = new FileOutputStreamWithPosition(backupFile, append);
		logger.fine("createFileStream(append=" + append + ") position is " + fileOutputStream.getChannel().position());
		logger.fine("size is " + backupFile.length());

		return fileOutputStream;
	}

	private IImageWriter createStreamImageWriter(ImageFileInfo entry, FileOutputStreamWithPosition fileOutputStream,
			boolean useCompression, boolean useEncryption) throws IOException {
		IImageWriter imageFileStream;

		if (useCompression || useEncryption) {
			ImageFileOutputStreamBuilder outputBuilder = new ImageFileOutputStreamBuilder(fileOutputStream);

			try {
				outputBuilder.useCompression(useCompression);

				if (useCompression) {
					outputBuilder.useCompressionLevel(this.compressionLevel);
				}

				if (useEncryption) {
					// A password, when set, takes precedence over a key; the key path runs only
					// when encryptWith was never called.
					if (password != null) {
						outputBuilder.encryptWith(saltBytes, password);
					} else {
						outputBuilder.encryptWithKey(saltBytes, keyBytes);
					}
				}

				imageFileStream = new FileStreamImageWriter(outputBuilder.Build());
			} catch (GeneralSecurityException e) {
				// Security setup failures reach callers as IOException, the same type as the other
				// failures of these build methods.
				throw new IOException("Error setting up encrption on the Image File");
			}
		} else {
			// With neither compression nor encryption, the file stream is wrapped directly and the
			// output builder is skipped.
			imageFileStream = new FileStreamImageWriter(fileOutputStream);
		}

		return imageFileStream;
	}
}
