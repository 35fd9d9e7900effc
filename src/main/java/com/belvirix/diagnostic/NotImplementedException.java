/*
 * Unchecked exception with no message, so throwing methods need no throws clause.
 */
package com.belvirix.diagnostic;

public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = -6708060339089862707L;
	
	public NotImplementedException(){
		super();
	}

}
