package com.belvirix.backup.imagefile.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads image values from a stream: integers big-endian, strings as an Int32 byte length (-1 for
 * null) followed by their UTF-8 bytes. Nothing is buffered, so the stream stays exactly after the
 * last value read.
 */
public class StreamImageReader implements IImageReader {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final InputStream inputStream;
	private final DataInputStream dataStream;

	public StreamImageReader(InputStream inputStream) {
		this.inputStream = inputStream;
		this.dataStream = new DataInputStream(inputStream);
	}

	@Override
	public byte[] readBytes(int length) throws IOException {
		byte[] bytes = new byte[length];
		dataStream.readFully(bytes);
		return bytes;
	}

	@Override
	public byte readByte() throws IOException {
		return dataStream.readByte();
	}

	@Override
	public boolean readBoolean() throws IOException {
		return dataStream.readBoolean();
	}

	@Override
	public short readInt16() throws IOException {
		return dataStream.readShort();
	}

	@Override
	public int readInt32() throws IOException {
		return dataStream.readInt();
	}

	@Override
	public long readInt64() throws IOException {
		return dataStream.readLong();
	}

	@Override
	public String readUTF8String() throws IOException {
		int length = dataStream.readInt();
		if (length < 0) {
			return null;
		}

		return new String(readBytes(length), UTF8);
	}

	@Override
	public long skip(long length) throws IOException {
		long skipped = 0;
		byte[] buffer = null;

		while (skipped < length) {
			long count = inputStream.skip(length - skipped);
			// Decrypting and inflating streams may skip nothing; those bytes are read and dropped.
			if (count <= 0) {
				if (buffer == null) {
					buffer = new byte[8192];
				}
				count = inputStream.read(buffer, 0, (int) Math.min(buffer.length, length - skipped));
				if (count < 0) {
					break;
				}
			}
			skipped += count;
		}

		return skipped;
	}

	@Override
	public InputStream getUnderlyingStream() {
		return inputStream;
	}

	@Override
	public void close() throws IOException {
		inputStream.close();
	}
}
