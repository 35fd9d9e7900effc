package com.belvirix.security;

/**
 * The inputs of a PBKDF2 derivation: the HMAC algorithm, the charset the password is encoded in,
 * the salt and the iteration count; and a derived key to verify passwords against.
 */
public class PBKDF2Parameters {
	private final String hashAlgorithm;
	private final String hashCharset;
	private final byte[] salt;
	private final int iterationCount;
	private byte[] derivedKey;

	public PBKDF2Parameters(String hashAlgorithm, String hashCharset, byte[] salt, int iterationCount) {
		this.hashAlgorithm = hashAlgorithm;
		this.hashCharset = hashCharset;
		this.salt = salt;
		this.iterationCount = iterationCount;
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public String getHashCharset() {
		return hashCharset;
	}

	public byte[] getSalt() {
		return salt;
	}

	public int getIterationCount() {
		return iterationCount;
	}

	public byte[] getDerivedKey() {
		return derivedKey;
	}

	public void setDerivedKey(byte[] derivedKey) {
		this.derivedKey = derivedKey;
	}
}
