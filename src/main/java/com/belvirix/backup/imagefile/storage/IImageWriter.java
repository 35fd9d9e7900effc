package com.belvirix.backup.imagefile.storage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the primitive values of an image file; the write methods return the writer so calls can
 * be chained.
 */
public interface IImageWriter {
	IImageWriter writeBytes(byte[] value) throws IOException;
	IImageWriter writeByte(byte value) throws IOException;
	IImageWriter writeBoolean(boolean value) throws IOException;
	IImageWriter writeInt16(short value) throws IOException;
	IImageWriter writeInt32(int value) throws IOException;
	IImageWriter writeInt64(long value) throws IOException;
	IImageWriter writeUTF8String(String value) throws IOException;

	void write(byte[] buffer, int offset, int length) throws IOException;

	/**
	 * The stream this writer writes to; the writer holds back no bytes, so writes made directly
	 * to it follow what the writer wrote.
	 */
	OutputStream getStream();

	long position() throws IOException;

	void flush() throws IOException;

	void close() throws IOException;
}
