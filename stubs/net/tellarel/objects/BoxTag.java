// Stand-in for the Box.net client library's BoxTag (a tag of the account: id and name).
package net.tellarel.objects;

public class BoxTag {
	private final String id;
	private final String name;

	public BoxTag(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
