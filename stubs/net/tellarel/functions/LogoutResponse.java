// Stand-in for the Box.net client library's LogoutResponse (the logout call's answer).
package net.tellarel.functions;

public class LogoutResponse extends BoxResponse {
	public LogoutResponse(String status) {
		super(status);
	}
}
