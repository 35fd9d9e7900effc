// Stand-in for the Box.net client library's LogoutRequest (the logout call's arguments).
package net.tellarel.functions;

public class LogoutRequest {
	public final String apiKey;
	public final String authToken;

	public LogoutRequest(String apiKey, String authToken) {
		this.apiKey = apiKey;
		this.authToken = authToken;
	}
}
