// Stand-in for the Box.net client library's DownloadResponse (the download call's answer).
package net.tellarel.functions;

public class DownloadResponse extends BoxResponse {
	public DownloadResponse(String status) {
		super(status);
	}
}
