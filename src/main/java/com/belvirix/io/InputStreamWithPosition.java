package com.belvirix.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that knows how far into its source it has read.
 */
public abstract class InputStreamWithPosition extends InputStream {
	public abstract long position() throws IOException;
}
