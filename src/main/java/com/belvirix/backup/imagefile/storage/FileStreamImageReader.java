package com.belvirix.backup.imagefile.storage;

import java.io.InputStream;

/**
 * Reads one section of an image file, from the stream an ImageFileInputStreamBuilder built over
 * the section's window of the file.
 */
public class FileStreamImageReader extends StreamImageReader {
	public FileStreamImageReader(InputStream inputStream) {
		super(inputStream);
	}
}
