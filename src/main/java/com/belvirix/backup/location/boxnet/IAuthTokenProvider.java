/*
 * Supplies the auth token attached to each Box.net download request.
 */
package com.belvirix.backup.location.boxnet;

public interface IAuthTokenProvider {

	public String getAuthToken();
	
}
