// Stand-in for the Box.net client library's AuthUserRequest (the authUser call's arguments).
package net.tellarel.functions;

public class AuthUserRequest {
	public final String apiKey;
	public final String login;
	public final String password;

	public AuthUserRequest(String apiKey, String login, String password) {
		this.apiKey = apiKey;
		this.login = login;
		this.password = password;
	}
}
