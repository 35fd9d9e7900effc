// Stand-in for the Box.net client library's AddToTagResponse (the add_to_tag call's answer).
package net.tellarel.functions;

public class AddToTagResponse extends BoxResponse {
	public AddToTagResponse(String status) {
		super(status);
	}
}
