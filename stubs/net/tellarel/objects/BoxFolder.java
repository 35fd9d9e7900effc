// Stand-in for the Box.net client library's BoxFolder (a folder of the account tree).
package net.tellarel.objects;

import java.util.List;

public class BoxFolder extends BoxAbstractFile {
	public BoxFolder(String id, String name, long created, List<BoxTag> tags) {
		super(id, name, created, 0, tags);
	}

	@Override
	public boolean isFolder() {
		return true;
	}

	public String getFolderId() {
		return getId();
	}
}
