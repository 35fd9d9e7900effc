package com.belvirix.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * PBKDF2 (RFC 2898) key derivation. Without a pseudo random function of its own it hands the
 * work to the platform's "PBKDF2With" + hash algorithm (e.g. PBKDF2WithHmacSHA1), which takes the
 * password as UTF-8; with one set, it runs the derivation over that function, encoding the
 * password in the parameters' charset.
 */
public class PBKDF2Engine implements PBKDF2 {
	private PBKDF2Parameters parameters;
	private PRF prf;

	public PBKDF2Engine(PBKDF2Parameters parameters) {
		this.parameters = parameters;
	}

	@Override
	public void setPseudoRandomFunction(PRF prf) {
		this.prf = prf;
	}

	@Override
	public PRF getPseudoRandomFunction() {
		return prf;
	}

	@Override
	public void setParameters(PBKDF2Parameters params) {
		this.parameters = params;
	}

	@Override
	public PBKDF2Parameters getParameters() {
		return parameters;
	}

	/**
	 * True when the password derives the parameters' derived key.
	 */
	@Override
	public boolean verifyKey(String password) {
		byte[] expected = parameters.getDerivedKey();
		if (expected == null || expected.length == 0) {
			return false;
		}
		return Arrays.equals(expected, deriveKey(password, expected.length));
	}

	/**
	 * Derives a key as long as one output of the hash function.
	 */
	@Override
	public byte[] deriveKey(String password) {
		return deriveKey(password, 0);
	}

	/**
	 * Derives dkLen bytes of key; 0 means as long as one output of the hash function.
	 */
	@Override
	public byte[] deriveKey(String password, int dkLen) {
		try {
			if (prf == null) {
				if (dkLen == 0) {
					dkLen = Mac.getInstance(parameters.getHashAlgorithm()).getMacLength();
				}
				SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2With" + parameters.getHashAlgorithm());
				PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), parameters.getSalt(),
						parameters.getIterationCount(), dkLen * 8);
				return factory.generateSecret(keySpec).getEncoded();
			}

			prf.init(password.getBytes(parameters.getHashCharset()));
			return derive(parameters.getSalt(), parameters.getIterationCount(), dkLen == 0 ? prf.getHLen() : dkLen);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot derive key with " + parameters.getHashAlgorithm(), e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Unsupported charset " + parameters.getHashCharset(), e);
		}
	}

	/**
	 * DK = T1 || T2 || ..., Ti = U1 ^ U2 ^ ... ^ Uc, U1 = PRF(salt || INT(i)), Uj = PRF(Uj-1).
	 */
	private byte[] derive(byte[] salt, int iterationCount, int dkLen) {
		int hLen = prf.getHLen();
		byte[] derivedKey = new byte[dkLen];

		for (int block = 1, offset = 0; offset < dkLen; block++, offset += hLen) {
			byte[] u = new byte[salt.length + 4];
			System.arraycopy(salt, 0, u, 0, salt.length);
			u[salt.length] = (byte) (block >>> 24);
			u[salt.length + 1] = (byte) (block >>> 16);
			u[salt.length + 2] = (byte) (block >>> 8);
			u[salt.length + 3] = (byte) block;

			byte[] t = new byte[hLen];
			for (int iteration = 0; iteration < iterationCount; iteration++) {
				u = prf.doFinal(u);
				for (int i = 0; i < hLen; i++) {
					t[i] ^= u[i];
				}
			}

			System.arraycopy(t, 0, derivedKey, offset, Math.min(hLen, dkLen - offset));
		}

		return derivedKey;
	}
}
