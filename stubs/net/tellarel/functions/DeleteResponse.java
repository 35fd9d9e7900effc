// Stand-in for the Box.net client library's DeleteResponse (the delete call's answer).
package net.tellarel.functions;

public class DeleteResponse extends BoxResponse {
	public DeleteResponse(String status) {
		super(status);
	}
}
