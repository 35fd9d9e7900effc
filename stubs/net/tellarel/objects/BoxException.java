// Stand-in for the Box.net client library's BoxException (a call the library could not complete).
package net.tellarel.objects;

public class BoxException extends Exception {
	private static final long serialVersionUID = 1L;

	public BoxException(String message) {
		super(message);
	}
}
