/*
 * Backs up the content at a URI by reading all of it into memory in the constructor. Because of
 * this, length is the exact byte count and getStream replays those bytes from memory. The
 * properties hold the uri and then the length, the order in which the URI destinations read them
 * back.
 */
package com.belvirix.backup.imagefile;

import android.net.Uri;

import com.belvirix.content.IContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileContainerSourceUri implements IFileContainerSource {

	private InputStream inputStream;
	/**
	 * Length of data to be copied from this file
	 */
	private int length;
	
	/**
	 * Properties for the file backup
	 */
	private Properties properties;	
	
	public FileContainerSourceUri(Uri fileUri, IContentResolver contentResolver) throws IOException {
		InputStream source = contentResolver.openInputStream(fileUri);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// Reads in 8192-byte chunks. read may return fewer bytes than that, so only the count
			// it returned is copied.
			byte[] chunk = new byte[8192];
			int read;
			while ((read = source.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
		} finally {
			// The source stream is closed even when reading fails partway through.
			source.close();
		}
		byte[] data = buffer.toByteArray();
		inputStream = new ByteArrayInputStream(data);
		// Length is taken from the buffered bytes, so it always matches what the stream returns.
		// The whole content must fit in memory and in an int.
		length = data.length;

		properties = new Properties();
		
		properties.addProperty(FileContainer.CONTENT_URI, new PropertyValue(fileUri.toString()));
		properties.addProperty(FileContainer.LENGTH, new PropertyValue(length));
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public InputStream getStream() {
		return inputStream;
	}
}
