/*
 * Keyed pseudo-random function: init with a key, then doFinal on messages.
 */
package com.belvirix.security;

public interface PRF {
	public void init(byte[] P);
	public int getHLen();
	public byte[] doFinal(byte[] M);
}
