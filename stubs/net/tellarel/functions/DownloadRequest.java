// Stand-in for the Box.net client library's DownloadRequest (the download call's arguments).
package net.tellarel.functions;

import java.io.File;

public class DownloadRequest {
	public final String authToken;
	public final String fileId;
	public final boolean overwrite;
	public final File file;

	public DownloadRequest(String authToken, String fileId, boolean overwrite, File file) {
		this.authToken = authToken;
		this.fileId = fileId;
		this.overwrite = overwrite;
		this.file = file;
	}
}
