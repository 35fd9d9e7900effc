package com.belvirix.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that knows the offset in its target where the next written byte lands; the
 * counterpart of InputStreamWithPosition.
 */
public abstract class OutputStreamWithPosition extends OutputStream {
	public abstract long position() throws IOException;
}
