package com.belvirix.backup.imagefile.storage;

import com.belvirix.io.InputStreamWithPosition;
import com.belvirix.security.AesCipherBuilder;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.zip.InflaterInputStream;

import javax.crypto.CipherInputStream;

/**
 * Builds the stream that reads a section of an image file: the file bytes are decrypted first and
 * then inflated, the reverse of ImageFileOutputStreamBuilder.
 */
public class ImageFileInputStreamBuilder {
	private final InputStreamWithPosition inputStream;

	private boolean useCompression = false;
	private byte[] saltBytes;
	private String password;
	private byte[] keyBytes;

	public ImageFileInputStreamBuilder(InputStreamWithPosition inputStream) {
		this.inputStream = inputStream;
	}

	public ImageFileInputStreamBuilder useCompression(boolean useCompression) {
		this.useCompression = useCompression;
		return this;
	}

	public ImageFileInputStreamBuilder encryptWith(byte[] salt, String password) {
		this.saltBytes = salt;
		this.password = password;
		return this;
	}

	public ImageFileInputStreamBuilder encryptWithKey(byte[] salt, byte[] key) {
		this.saltBytes = salt;
		this.keyBytes = key;
		return this;
	}

	public InputStream build() throws GeneralSecurityException {
		InputStream stream = inputStream;

		if (saltBytes != null) {
			// AesCipherBuilder uses the password when one is set, else the key.
			AesCipherBuilder cipherBuilder = new AesCipherBuilder().withSalt(saltBytes)
					.usingPassword(password).usingKey(keyBytes);
			stream = new CipherInputStream(stream, cipherBuilder.buildDecryptor());
		}

		if (useCompression) {
			stream = new InflaterInputStream(stream);
		}

		return stream;
	}
}
