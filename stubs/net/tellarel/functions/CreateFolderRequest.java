// Stand-in for the Box.net client library's CreateFolderRequest (the create_folder call's arguments).
package net.tellarel.functions;

public class CreateFolderRequest {
	public final String apiKey;
	public final String authToken;
	public final String parentId;
	public final String name;
	public final boolean share;

	public CreateFolderRequest(String apiKey, String authToken, String parentId, String name, boolean share) {
		this.apiKey = apiKey;
		this.authToken = authToken;
		this.parentId = parentId;
		this.name = name;
		this.share = share;
	}
}
