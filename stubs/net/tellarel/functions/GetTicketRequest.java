// Stand-in for the Box.net client library's GetTicketRequest (the get_ticket call's arguments).
package net.tellarel.functions;

public class GetTicketRequest {
	public final String apiKey;

	public GetTicketRequest(String apiKey) {
		this.apiKey = apiKey;
	}
}
