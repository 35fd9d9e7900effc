package com.belvirix.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the next length bytes of a stream as a stream of their own. With leaveOpen, closing the
 * extent skips what is left of it and leaves the stream open, positioned just after the extent,
 * so its owner can read on; otherwise closing closes the stream.
 */
public class InputStreamExtent extends InputStream {
	private final InputStream inputStream;
	private final boolean leaveOpen;
	private long remaining;

	public InputStreamExtent(InputStream inputStream, int length, boolean leaveOpen) {
		this.inputStream = inputStream;
		this.remaining = length;
		this.leaveOpen = leaveOpen;
	}

	@Override
	public int read() throws IOException {
		if (remaining <= 0) {
			return -1;
		}

		int value = inputStream.read();
		if (value >= 0) {
			remaining--;
		}
		return value;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (remaining <= 0) {
			return length == 0 ? 0 : -1;
		}

		int count = inputStream.read(buffer, offset, (int) Math.min(length, remaining));
		if (count > 0) {
			remaining -= count;
		}
		return count;
	}

	@Override
	public int available() throws IOException {
		return (int) Math.min(inputStream.available(), remaining);
	}

	@Override
	public void close() throws IOException {
		if (!leaveOpen) {
			inputStream.close();
			return;
		}

		byte[] buffer = new byte[8192];
		while (remaining > 0 && read(buffer, 0, buffer.length) >= 0) {
			// Drops the unread rest of the extent.
		}
	}
}
