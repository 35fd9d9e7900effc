// Stand-in for the Box.net client library's ExportTagsRequest (the export_tags call's arguments).
package net.tellarel.functions;

public class ExportTagsRequest {
	public final String apiKey;
	public final String authToken;

	public ExportTagsRequest(String apiKey, String authToken) {
		this.apiKey = apiKey;
		this.authToken = authToken;
	}
}
