package com.belvirix.io;

import java.io.File;
import java.io.IOException;

/**
 * Reads the bytes of a file from startOffset up to, not including, endOffset; the stream ends at
 * endOffset even when the file goes on.
 */
public class WindowedFileInputStream extends FileInputStreamWithPosition {
	private final long endOffset;

	public WindowedFileInputStream(File file, long startOffset, long endOffset) throws IOException {
		super(file);
		this.endOffset = endOffset;
		getChannel().position(startOffset);
	}

	private long remaining() throws IOException {
		return Math.max(0, endOffset - position());
	}

	@Override
	public int read() throws IOException {
		if (remaining() == 0) {
			return -1;
		}
		return super.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		long remaining = remaining();
		if (remaining == 0) {
			return length == 0 ? 0 : -1;
		}
		return super.read(buffer, offset, (int) Math.min(length, remaining));
	}

	@Override
	public long skip(long length) throws IOException {
		return super.skip(Math.min(length, remaining()));
	}

	@Override
	public int available() throws IOException {
		return (int) Math.min(super.available(), remaining());
	}
}
