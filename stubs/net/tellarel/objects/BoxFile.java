// Stand-in for the Box.net client library's BoxFile (a file of the account tree).
package net.tellarel.objects;

import java.util.List;

public class BoxFile extends BoxAbstractFile {
	public BoxFile(String id, String name, long created, long size, List<BoxTag> tags) {
		super(id, name, created, size, tags);
	}

	@Override
	public boolean isFolder() {
		return false;
	}

	public String getFileId() {
		return getId();
	}

	public String getFileName() {
		return getName();
	}
}
