package com.belvirix.backup.imagefile.storage;

import com.belvirix.io.OutputStreamWithPosition;

import java.io.IOException;

/**
 * Writes one section of an image file; its position is the offset in the file, which the index
 * stores for each section.
 */
public class FileStreamImageWriter extends StreamImageWriter {
	private final OutputStreamWithPosition outputStream;

	public FileStreamImageWriter(OutputStreamWithPosition outputStream) {
		super(outputStream);
		this.outputStream = outputStream;
	}

	/**
	 * The file offset; behind compression or encryption it counts only what has reached the file.
	 */
	@Override
	public long position() throws IOException {
		return outputStream.position();
	}
}
