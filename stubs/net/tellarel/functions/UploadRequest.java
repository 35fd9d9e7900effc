// Stand-in for the Box.net client library's UploadRequest (the upload call's arguments).
package net.tellarel.functions;

import java.io.File;
import java.util.Map;

public class UploadRequest {
	public final String authToken;
	public final boolean overwrite;
	public final String folderId;
	public final Map<String, File> files;

	public UploadRequest(String authToken, boolean overwrite, String folderId, Map<String, File> files) {
		this.authToken = authToken;
		this.overwrite = overwrite;
		this.folderId = folderId;
		this.files = files;
	}
}
