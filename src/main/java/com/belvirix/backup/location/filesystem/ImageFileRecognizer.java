package com.belvirix.backup.location.filesystem;

import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.ImageFlags;
import com.belvirix.backup.imagefile.PlatformIdentifier;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.ImageFileInputStreamBuilder;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.io.FileInputStreamWithPosition;
import com.belvirix.io.WindowedFileInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Recognises the content of an ImageFile on disk. 
 */
public class ImageFileRecognizer {
	/**
	 * Reads the leading entry header and flags of an image file. If the first four bytes are not a
	 * valid identifier, the file is unrecognised, and every query except isValid and getHeader
	 * throws.
	 */
	private static Logger logger = Logger.getLogger(ImageFileRecognizer.class.getName());

	private final ImageFileInfo imageFileInfo;

	/**
	 * Any flags recognised in the Image.
	 */
	private int imageFlag;

	/**
	 * The Image Header.
	 */
	private EntryHeader imageHeader;
	
	/**
	 * Construct a new Image File Recognizer.
	 * 
	 * @param imageFileInfo the image to recognise
	 * @throws IOException
	 * @throws ImageFileFormatException
	 */
	public ImageFileRecognizer(final ImageFileInfo imageFileInfo) throws IOException,
			ImageFileFormatException {
		this.imageFileInfo = imageFileInfo;
		imageFlag = 0;
		imageHeader = null;

		final FileInputStream fileInputStream = new FileInputStream(
				imageFileInfo.getLocalFile());

		try {
			// Peeks at the identifier, then rewinds so the full header can be read from offset 0.
			final boolean canReadEntryHeader = readAndValidateEntryIdentifier(fileInputStream, null);

			fileInputStream.getChannel().position(0);

			if (canReadEntryHeader) {
				final StreamImageReader imageReader = new StreamImageReader(
						fileInputStream);

				imageHeader = new EntryHeader();
				imageHeader.Read(imageReader);

				// The flags int comes directly after the entry header.
				imageFlag = imageReader.readInt32();
			}
		} finally {
			fileInputStream.close();
		}
	}

	/**
	 * Checks the password used by a particular locations entry
	 *
	 * @return true = password ok
	 */
	public boolean checkPassword(byte[] saltBytes, String password)
			throws ImageFileFormatException, IOException, GeneralSecurityException {
		ensureValid();

		final FileImageReaderBuilder indexReaderBuilder = new FileImageReaderBuilder();

		final Index index = new Index();
		// The index is read without a password because it is stored unencrypted at the end of the
		// file.
		final IImageReader reader = indexReaderBuilder.buildForIndex(imageFileInfo);
		index.ReadPositions(reader);
		reader.close();

		long endOfStream = 0;
		// The window covers the compressible content only, ending at the uncompressible section or
		// at the index.
		if (index.hasUncompressibleContent()) {
			endOfStream = index.getUncompressibleContentPosition();
		} else {
			endOfStream = index.getIndexPosition();
		}
		logger.finest("checkPassword opening window from " + index.getCompressibleContentPosition() + "->" + endOfStream);
		final FileInputStreamWithPosition fileInputStream = new WindowedFileInputStream(imageFileInfo.getLocalFile(),
				index.getCompressibleContentPosition(), endOfStream);

		final ImageFileInputStreamBuilder inputStreamBuilder = new ImageFileInputStreamBuilder(
				fileInputStream);

		inputStreamBuilder.encryptWith(saltBytes, password);
		inputStreamBuilder.useCompression(isCompressed());

		// A wrong password yields decrypted bytes that fail identifier validation, so this returns
		// false.
		return readAndValidateEntryIdentifier(inputStreamBuilder.build(), null);
	}

	/**
	 * Returns true if an Image File is encrypted.
	 * 
	 * @throws ImageFileFormatException
	 */
	public boolean isEncrypted() throws ImageFileFormatException {
		ensureValid();
		// Each flag is a bit within imageFlag; the > 0 test fails for a flag whose value sets the
		// sign bit.
		return (imageFlag & ImageFlags.EncryptionWithPassword.getValue()) > 0;
	}

	/**
	 * Returns true if an Image File is encrypted using a key.
	 * 
	 * @throws ImageFileFormatException
	 */
	public boolean isEncryptedWithKey() throws ImageFileFormatException {
		ensureValid();
		return (imageFlag & ImageFlags.EncryptionWithKey.getValue()) > 0;
	}

	/**
	 * Returns true if an Image File is compressed.
	 * 
	 * @throws ImageFileFormatException
	 */
	public boolean isCompressed() throws ImageFileFormatException {
		ensureValid();
		return (imageFlag & ImageFlags.Compression.getValue()) > 0;
	}

	/**
	 * Returns the Platform identifier recorded in an Image File.
	 * 
	 * @throws ImageFileFormatException
	 */
	public PlatformIdentifier getPlatformIdentifier() throws ImageFileFormatException {
		ensureValid();
		return PlatformIdentifier.fromOrdinal(imageHeader.getPlatformIdentifier());
	}

	/**
	 * Returns true if the image was recogised correctly, returns false otherwise.
	 *
	 * @return true if the image file was recognised
	 */
	public boolean isValid() {
		return imageHeader != null;
	}

	/**
	 * Ensures that the underlying Image File is valid.
	 *
	 * @throws ImageFileFormatException if the file is not recognised.
	 */
	public void ensureValid() throws ImageFileFormatException {
		if (!this.isValid()) {
			throw new ImageFileFormatException("Image file cannot be read");
		}
	}
	
	/**
	 * Reads and validate the header identifer from the inputStream
	 *
	 * @param inputStream where to read from
	 * @param identifier (can be null) the identifier read from the stream
	 * @return true if the identifier was read from the correctly
	 * @throws IOException
	 */
	private static boolean readAndValidateEntryIdentifier(final InputStream inputStream, byte[] identifier) throws IOException {
		final byte[] headerIdentifier = new byte[4];

		int read = 0;
		try {
			// A single read may return fewer than four bytes even on a longer stream; that case is
			// treated as unrecognised.
			read = inputStream.read(headerIdentifier, 0, headerIdentifier.length);
		} catch (IOException e) {
			// Read errors are logged and reported as false, not rethrown.
			logger.log(Level.WARNING, "readAndValidateEntryIdentifier exception:", e);
			return false;
		}

		// file is less than header
		if (read < headerIdentifier.length) {
			return false;
		}

		if (identifier != null) {
			// The identifier array must hold at least 4 bytes.
			System.arraycopy(headerIdentifier, 0, identifier, 0, headerIdentifier.length);
		}

		return EntryHeader.ValidateEntryIdentifier(headerIdentifier);
	}

	/**
	 * Returns null when the file was not recognised.
	 */
	public EntryHeader getHeader() {
		return this.imageHeader;
	}
}
