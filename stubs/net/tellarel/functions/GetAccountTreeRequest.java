// Stand-in for the Box.net client library's GetAccountTreeRequest (the get_account_tree call's arguments).
package net.tellarel.functions;

public class GetAccountTreeRequest {
	public final String apiKey;
	public final String authToken;
	public final String folderId;
	public final String[] params;

	public GetAccountTreeRequest(String apiKey, String authToken, String folderId, String[] params) {
		this.apiKey = apiKey;
		this.authToken = authToken;
		this.folderId = folderId;
		this.params = params;
	}
}
