package net.tellarel;

import com.belvirix.io.InputStreamWithPosition;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.tellarel.impl.simple.core.BoxHTTPManager;

/**
 * Wraps a Box download stream and counts the bytes consumed. position() starts at 0 even for a
 * ranged request that begins at a non-zero offset.
 */
public class BoxDownloadInputStream extends InputStreamWithPosition {	
	private final BoxHTTPManager httpManager;
	private String apiUrlPrefix;
	private String apiVersion;
	
	
	// To keep track of how many bytes we have downloaded.
	long bytesRead;
	
	private InputStream boxStream;

	// Box http manager.
	BoxDownloadInputStream(BoxHTTPManager httpManager) {		
		this.httpManager = httpManager;
		
		Properties config = httpManager.getConfig();
		
		apiUrlPrefix = config.getProperty("box4j.config.api.url_prefix");		
		apiVersion = config.getProperty("box4j.config.api.version");
		
		bytesRead = 0;
	}
	
	public BoxDownloadInputStream(BoxHTTPManager httpManager, String authToken, String fileId) throws IOException {
		this(httpManager);
		this.boxStream = createBoxRequest(authToken, fileId);		
	}
	
	/**
	 * beginOffset and endOffset are passed unchanged to doRangedGetStream.
	 */
	public BoxDownloadInputStream(BoxHTTPManager httpManager, String authToken, String fileId, long beginOffset, Long endOffset) throws IOException {
		this(httpManager);
		this.boxStream = createRangedBoxRequest(authToken, fileId, beginOffset, endOffset);
	}
	
	@Override
	public int available() throws IOException {
		return boxStream.available();
	}

	@Override
	public void close() throws IOException {
		boxStream.close();
	}

	@Override
	public void mark(int readlimit) {
		boxStream.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read(byte[] bytes, int start, int end) throws IOException {
		int bytesRead = boxStream.read(bytes, start, end);
		
		// Only positive counts move the position. The -1 returned at end of stream and a 0-byte
		// read leave it unchanged.
		if(bytesRead > 0) {
			this.bytesRead += bytesRead;
		}
		
		return bytesRead;
	}

	@Override
	public int read(byte[] b) throws IOException {
		int bytesRead = boxStream.read(b);
		
		if(bytesRead > 0) {
			this.bytesRead += bytesRead;
		}
		
		return bytesRead;
	}

	@Override
	public int read() throws IOException {
		int singleByte = boxStream.read();
		
		// -1 means end of stream. Any other value is one byte consumed.
		if(singleByte != -1) {
			this.bytesRead += 1;
		}
		
		return singleByte;
	}

	@Override
	public synchronized void reset() throws IOException {
		boxStream.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = boxStream.skip(n);
		// skip may move past fewer than n bytes, so the count actually skipped is added, not n.
		bytesRead += skipped;
		
		return skipped;
	}
	
	@Override
	public long position() throws IOException {
		return bytesRead;
	}

	// Create the Box request.
	private InputStream createBoxRequest(String authToken, String fileId) throws IOException {

		// The URL to download the file, using the auth token and file id.
		String url = getDownloadUrl(authToken, fileId);
		
		// We have the url, when we do the request here we want to get the 
		// response as a stream.
		return httpManager.doGetStream(url);
	}

	private InputStream createRangedBoxRequest(String authToken, String fileId, long beginOffset, Long endOffset) throws IOException {
		
		// The URL to download the file, using the auth token and file id.
		String url = getDownloadUrl(authToken, fileId);
		
		return httpManager.doRangedGetStream(url, beginOffset, endOffset);
	}		
	
	// A simple method to return a url to connect to box.
	private String getDownloadUrl(String authToken, String fileId) {
		// The result has the form prefix/version/download/authToken/fileId, with the first two
		// values taken from the configuration.
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(apiUrlPrefix);
		urlBuff.append("/");
		urlBuff.append(apiVersion);
		urlBuff.append("/");
		urlBuff.append("download");
		urlBuff.append("/");
		urlBuff.append(authToken);
		urlBuff.append("/");
		urlBuff.append(fileId);
		
		return urlBuff.toString();
	}
	
}
