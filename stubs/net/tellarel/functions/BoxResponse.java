// Stand-in for the Box.net client library's response base: the status string the service answers
// (e.g. "listing_ok", "not_logged_in").
package net.tellarel.functions;

public class BoxResponse {
	private final String status;

	public BoxResponse(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
