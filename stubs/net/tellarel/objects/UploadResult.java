// Stand-in for the Box.net client library's UploadResult (the outcome for one uploaded file).
package net.tellarel.objects;

public class UploadResult {
	private final BoxFile file;
	private final boolean hasError;

	public UploadResult(BoxFile file, boolean hasError) {
		this.file = file;
		this.hasError = hasError;
	}

	/**
	 * The stored file; null when hasError.
	 */
	public BoxFile getFile() {
		return file;
	}

	public boolean isHasError() {
		return hasError;
	}
}
