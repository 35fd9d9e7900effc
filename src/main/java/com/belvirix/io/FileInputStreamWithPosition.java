package com.belvirix.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Reads a file; the position is the offset in the file, which getChannel() can also move.
 */
public class FileInputStreamWithPosition extends InputStreamWithPosition {
	private final FileInputStream fileInputStream;

	public FileInputStreamWithPosition(File file) throws FileNotFoundException {
		this.fileInputStream = new FileInputStream(file);
	}

	public FileChannel getChannel() {
		return fileInputStream.getChannel();
	}

	@Override
	public long position() throws IOException {
		return fileInputStream.getChannel().position();
	}

	@Override
	public int read() throws IOException {
		return fileInputStream.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return fileInputStream.read(buffer, offset, length);
	}

	@Override
	public long skip(long length) throws IOException {
		return fileInputStream.skip(length);
	}

	@Override
	public int available() throws IOException {
		return fileInputStream.available();
	}

	@Override
	public void close() throws IOException {
		fileInputStream.close();
	}
}
