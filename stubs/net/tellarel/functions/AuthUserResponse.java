// Stand-in for the Box.net client library's AuthUserResponse (the authUser call's answer).
package net.tellarel.functions;

public class AuthUserResponse extends BoxResponse {
	private final String authToken;

	public AuthUserResponse(String status, String authToken) {
		super(status);
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return authToken;
	}
}
