// Stand-in for the Box.net client library's GetAuthTokenResponse (the get_auth_token call's answer).
package net.tellarel.functions;

public class GetAuthTokenResponse extends BoxResponse {
	private final String authToken;

	public GetAuthTokenResponse(String status, String authToken) {
		super(status);
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return authToken;
	}
}
