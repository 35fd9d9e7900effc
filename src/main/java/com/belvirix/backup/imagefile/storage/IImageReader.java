package com.belvirix.backup.imagefile.storage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the primitive values of an image file. Every read throws EOFException when the stream
 * ends before the value is complete.
 */
public interface IImageReader {
	byte[] readBytes(int length) throws IOException;
	byte readByte() throws IOException;
	boolean readBoolean() throws IOException;
	short readInt16() throws IOException;
	int readInt32() throws IOException;
	long readInt64() throws IOException;
	String readUTF8String() throws IOException;

	/**
	 * Skips up to length bytes; returns the number skipped, less only at the end of the stream.
	 */
	long skip(long length) throws IOException;

	/**
	 * The stream this reader reads from; the reader holds back no bytes, so reads taken directly
	 * from it continue where the reader stopped.
	 */
	InputStream getUnderlyingStream();

	void close() throws IOException;
}
