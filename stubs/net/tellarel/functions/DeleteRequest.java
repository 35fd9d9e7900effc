// Stand-in for the Box.net client library's DeleteRequest (the delete call's arguments).
package net.tellarel.functions;

public class DeleteRequest {
	public final String apiKey;
	public final String authToken;
	public final String target;
	public final String targetId;

	public DeleteRequest(String apiKey, String authToken, String target, String targetId) {
		this.apiKey = apiKey;
		this.authToken = authToken;
		this.target = target;
		this.targetId = targetId;
	}
}
