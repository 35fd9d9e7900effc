// Stand-in for the Box.net client library's UploadResponse (the upload call's answer).
package net.tellarel.functions;

import java.util.List;

import net.tellarel.objects.UploadResult;

public class UploadResponse extends BoxResponse {
	private final List<UploadResult> uploadResultList;

	public UploadResponse(String status, List<UploadResult> uploadResultList) {
		super(status);
		this.uploadResultList = uploadResultList;
	}

	public List<UploadResult> getUploadResultList() {
		return uploadResultList;
	}
}
