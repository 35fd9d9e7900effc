package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Copies raw bytes between image readers and writers.
 */
public class ImageCopy {
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Copies length bytes, or fewer if the reader's stream ends first.
	 *
	 * @return the number of bytes copied.
	 */
	public static long copyBytes(IImageReader reader, IImageWriter writer, long length) throws IOException {
		// The reader holds back no bytes, so its stream can be read directly.
		InputStream inputStream = reader.getUnderlyingStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		long copied = 0;

		while (copied < length) {
			int count = inputStream.read(buffer, 0, (int) Math.min(buffer.length, length - copied));
			if (count < 0) {
				break;
			}
			writer.write(buffer, 0, count);
			copied += count;
		}

		return copied;
	}
}
