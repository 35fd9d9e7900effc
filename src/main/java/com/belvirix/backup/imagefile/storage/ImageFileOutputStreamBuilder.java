package com.belvirix.backup.imagefile.storage;

import com.belvirix.io.OutputStreamWithPosition;
import com.belvirix.security.AesCipherBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.CipherOutputStream;

/**
 * Builds the stream that writes a section of an image file: data is deflated (zlib) first and
 * then encrypted with AES, so the file holds the encrypted compressed bytes.
 */
public class ImageFileOutputStreamBuilder {
	private final OutputStreamWithPosition outputStream;

	private boolean useCompression = false;
	private int compressionLevel = Deflater.DEFAULT_COMPRESSION;
	private byte[] saltBytes;
	private String password;
	private byte[] keyBytes;

	public ImageFileOutputStreamBuilder(OutputStreamWithPosition outputStream) {
		this.outputStream = outputStream;
	}

	public ImageFileOutputStreamBuilder useCompression(boolean useCompression) {
		this.useCompression = useCompression;
		return this;
	}

	public ImageFileOutputStreamBuilder useCompressionLevel(int compressionLevel) {
		this.compressionLevel = compressionLevel;
		return this;
	}

	public ImageFileOutputStreamBuilder encryptWith(byte[] salt, String password) {
		this.saltBytes = salt;
		this.password = password;
		return this;
	}

	public ImageFileOutputStreamBuilder encryptWithKey(byte[] salt, byte[] key) {
		this.saltBytes = salt;
		this.keyBytes = key;
		return this;
	}

	/**
	 * The returned stream reports the position of the file underneath; closing it finishes the
	 * compressed and encrypted data and closes the file.
	 */
	public OutputStreamWithPosition Build() throws GeneralSecurityException {
		OutputStream stream = outputStream;

		if (saltBytes != null) {
			// AesCipherBuilder uses the password when one is set, else the key.
			AesCipherBuilder cipherBuilder = new AesCipherBuilder().withSalt(saltBytes)
					.usingPassword(password).usingKey(keyBytes);
			stream = new CipherOutputStream(stream, cipherBuilder.buildEncryptor());
		}

		final Deflater deflater = useCompression ? new Deflater(compressionLevel) : null;
		if (deflater != null) {
			stream = new DeflaterOutputStream(stream, deflater);
		}

		final OutputStream topStream = stream;

		return new OutputStreamWithPosition() {
			@Override
			public void write(int oneByte) throws IOException {
				topStream.write(oneByte);
			}

			@Override
			public void write(byte[] buffer, int offset, int length) throws IOException {
				topStream.write(buffer, offset, length);
			}

			@Override
			public void flush() throws IOException {
				topStream.flush();
			}

			@Override
			public void close() throws IOException {
				try {
					topStream.close();
				} finally {
					// A Deflater handed to the stream is not released by the stream's close.
					if (deflater != null) {
						deflater.end();
					}
				}
			}

			@Override
			public long position() throws IOException {
				return outputStream.position();
			}
		};
	}
}
