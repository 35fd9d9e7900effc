package com.belvirix.io;

import java.io.OutputStream;

/**
 * Discards what is written to it and counts the bytes, to learn the size of some output before
 * writing it for real.
 */
public class SizingOutputStream extends OutputStream {
	private int count = 0;

	@Override
	public void write(int oneByte) {
		count++;
	}

	@Override
	public void write(byte[] buffer, int offset, int length) {
		count += length;
	}

	public int getCount() {
		return count;
	}
}
