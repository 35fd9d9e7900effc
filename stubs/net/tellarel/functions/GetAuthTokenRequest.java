// Stand-in for the Box.net client library's GetAuthTokenRequest (the get_auth_token call's arguments).
package net.tellarel.functions;

public class GetAuthTokenRequest {
	public final String apiKey;
	public final String ticket;

	public GetAuthTokenRequest(String apiKey, String ticket) {
		this.apiKey = apiKey;
		this.ticket = ticket;
	}
}
