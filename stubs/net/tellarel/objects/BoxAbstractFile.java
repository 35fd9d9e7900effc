// Stand-in for the Box.net client library's BoxAbstractFile (a file or folder of the account tree).
package net.tellarel.objects;

import java.util.List;

public abstract class BoxAbstractFile {
	private final String id;
	private final String name;
	private final long created;
	private final long size;
	private final List<BoxTag> tags;

	/**
	 * created is in seconds since the epoch; tags is null when the node has none.
	 */
	protected BoxAbstractFile(String id, String name, long created, long size, List<BoxTag> tags) {
		this.id = id;
		this.name = name;
		this.created = created;
		this.size = size;
		this.tags = tags;
	}

	public abstract boolean isFolder();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getCreated() {
		return created;
	}

	public long getSize() {
		return size;
	}

	public List<BoxTag> getTags() {
		return tags;
	}
}
