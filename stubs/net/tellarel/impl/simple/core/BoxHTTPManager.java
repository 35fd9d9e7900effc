// Stand-in for the Box.net client library's BoxHTTPManager (its HTTP connection to the service).
// The download URLs that BoxDownloadInputStream builds (<url_prefix>/<version>/download/<auth
// token>/<file id>) are served from the local account folder of BoxAccount, whole or by range.
package net.tellarel.impl.simple.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

public class BoxHTTPManager {
	private static Logger logger = Logger.getLogger(BoxHTTPManager.class.getName());
	private static final BoxHTTPManager INSTANCE = new BoxHTTPManager();

	private final Properties config = new Properties();

	private BoxHTTPManager() {
		String prefix = BoxAccount.getAccountDir().toURI().toString();
		config.setProperty("box4j.config.api.url_prefix", prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix);
		config.setProperty("box4j.config.api.version", "1.0");
	}

	public static BoxHTTPManager getBoxHTTPManager() {
		return INSTANCE;
	}

	public Properties getConfig() {
		return config;
	}

	public InputStream doGetStream(String url) throws IOException {
		return doRangedGetStream(url, 0, null);
	}

	/**
	 * Serves the stored bytes from beginOffset up to endOffset (exclusive), or to the end of the
	 * file when endOffset is null.
	 */
	public InputStream doRangedGetStream(String url, long beginOffset, Long endOffset) throws IOException {
		String[] parts = url.split("/");
		String fileId = parts[parts.length - 1];
		String authToken = parts[parts.length - 2];
		logger.fine("download " + fileId + " from " + beginOffset + " -> " + endOffset);

		File data;
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(authToken))
				throw new IOException("not_logged_in: " + url);
			if (!account.exists(fileId) || account.isFolder(fileId))
				throw new FileNotFoundException("No such file: " + url);
			data = account.getData(fileId);
		}

		InputStream in = new FileInputStream(data);
		long skipped = 0;
		while (skipped < beginOffset) {
			long n = in.skip(beginOffset - skipped);
			if (n <= 0)
				break;
			skipped += n;
		}
		if (endOffset == null)
			return in;
		return new RangeInputStream(in, endOffset.longValue() - beginOffset);
	}

	/**
	 * Ends the stream after the given number of bytes.
	 */
	private static final class RangeInputStream extends FilterInputStream {
		private long remaining;

		RangeInputStream(InputStream in, long length) {
			super(in);
			this.remaining = Math.max(0, length);
		}

		@Override
		public int read() throws IOException {
			if (remaining <= 0)
				return -1;
			int b = in.read();
			if (b != -1)
				remaining--;
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (remaining <= 0)
				return -1;
			int n = in.read(b, off, (int)Math.min(len, remaining));
			if (n > 0)
				remaining -= n;
			return n;
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = in.skip(Math.min(n, remaining));
			remaining -= skipped;
			return skipped;
		}

		@Override
		public int available() throws IOException {
			return (int)Math.min(in.available(), remaining);
		}
	}
}
