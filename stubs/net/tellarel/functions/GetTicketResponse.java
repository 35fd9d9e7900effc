// Stand-in for the Box.net client library's GetTicketResponse (the get_ticket call's answer).
package net.tellarel.functions;

public class GetTicketResponse extends BoxResponse {
	private final String ticket;

	public GetTicketResponse(String status, String ticket) {
		super(status);
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}
}
