package com.belvirix.backup.imagefile.storage;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes image values to a stream in the form StreamImageReader reads. Nothing is buffered, so
 * every value reaches the stream as it is written.
 */
public class StreamImageWriter implements IImageWriter {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final DataOutputStream dataStream;

	private long bytesWritten;

	public StreamImageWriter(OutputStream outputStream) {
		this.dataStream = new DataOutputStream(new FilterOutputStream(outputStream) {
			@Override
			public void write(int b) throws IOException {
				out.write(b);
				bytesWritten++;
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				bytesWritten += len;
			}
		});
	}

	@Override
	public IImageWriter writeBytes(byte[] value) throws IOException {
		dataStream.write(value);
		return this;
	}

	@Override
	public IImageWriter writeByte(byte value) throws IOException {
		dataStream.writeByte(value);
		return this;
	}

	@Override
	public IImageWriter writeBoolean(boolean value) throws IOException {
		dataStream.writeBoolean(value);
		return this;
	}

	@Override
	public IImageWriter writeInt16(short value) throws IOException {
		dataStream.writeShort(value);
		return this;
	}

	@Override
	public IImageWriter writeInt32(int value) throws IOException {
		dataStream.writeInt(value);
		return this;
	}

	@Override
	public IImageWriter writeInt64(long value) throws IOException {
		dataStream.writeLong(value);
		return this;
	}

	@Override
	public IImageWriter writeUTF8String(String value) throws IOException {
		// A null string (a NULL column) is stored as length -1 and reads back as null.
		if (value == null) {
			dataStream.writeInt(-1);
		} else {
			byte[] bytes = value.getBytes(UTF8);
			dataStream.writeInt(bytes.length);
			dataStream.write(bytes);
		}
		return this;
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		dataStream.write(buffer, offset, length);
	}

	/**
	 * Bytes written through this writer or its stream since it was made.
	 */
	@Override
	public long position() throws IOException {
		return bytesWritten;
	}

	@Override
	public OutputStream getStream() {
		// Handing out the counting stream keeps position() right for bytes written directly.
		return dataStream;
	}

	@Override
	public void flush() throws IOException {
		dataStream.flush();
	}

	@Override
	public void close() throws IOException {
		dataStream.close();
	}
}
