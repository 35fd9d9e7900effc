// Stand-in for the Box.net client library's AddToTagRequest (the add_to_tag call's arguments).
package net.tellarel.functions;

public class AddToTagRequest {
	public final String apiKey;
	public final String authToken;
	public final String[] tags;
	public final String target;
	public final String targetId;

	public AddToTagRequest(String apiKey, String authToken, String[] tags, String target, String targetId) {
		this.apiKey = apiKey;
		this.authToken = authToken;
		this.tags = tags;
		this.target = target;
		this.targetId = targetId;
	}
}
