/*
 * Contract for PBKDF2 key derivation with a swappable PRF and parameters, plus password
 * verification.
 */
package com.belvirix.security;

public interface PBKDF2 {
	void setPseudoRandomFunction(PRF prf);
	PRF getPseudoRandomFunction();
	
	void setParameters(PBKDF2Parameters params);
	PBKDF2Parameters getParameters();
	
	boolean verifyKey(String password);
	byte[] deriveKey(String password);
	byte[] deriveKey(String password, int dkLen);
}
