package com.belvirix.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Writes a file, truncating it or appending to it; the position is the offset in the file (its
 * size, when appending).
 */
public class FileOutputStreamWithPosition extends OutputStreamWithPosition {
	private final FileOutputStream fileOutputStream;

	public FileOutputStreamWithPosition(File file, boolean append) throws FileNotFoundException {
		this.fileOutputStream = new FileOutputStream(file, append);
	}

	public FileChannel getChannel() {
		return fileOutputStream.getChannel();
	}

	@Override
	public long position() throws IOException {
		return fileOutputStream.getChannel().position();
	}

	@Override
	public void write(int oneByte) throws IOException {
		fileOutputStream.write(oneByte);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		fileOutputStream.write(buffer, offset, length);
	}

	@Override
	public void flush() throws IOException {
		fileOutputStream.flush();
	}

	@Override
	public void close() throws IOException {
		fileOutputStream.close();
	}
}
