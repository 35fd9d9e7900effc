// Stand-in for the Box.net client library's ExportTagsResponse (the export_tags call's answer).
package net.tellarel.functions;

import java.util.List;

import net.tellarel.objects.BoxTag;

public class ExportTagsResponse extends BoxResponse {
	private final List<BoxTag> tagList;

	public ExportTagsResponse(String status, List<BoxTag> tagList) {
		super(status);
		this.tagList = tagList;
	}

	public List<BoxTag> getTagList() {
		return tagList;
	}
}
