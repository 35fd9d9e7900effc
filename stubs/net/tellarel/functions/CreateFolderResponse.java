// Stand-in for the Box.net client library's CreateFolderResponse (the create_folder call's answer).
package net.tellarel.functions;

import net.tellarel.objects.BoxFolder;

public class CreateFolderResponse extends BoxResponse {
	private final BoxFolder folder;

	public CreateFolderResponse(String status, BoxFolder folder) {
		super(status);
		this.folder = folder;
	}

	public BoxFolder getFolder() {
		return folder;
	}
}
