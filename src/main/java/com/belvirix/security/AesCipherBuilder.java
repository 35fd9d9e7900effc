/*
 * Builds an initialised AES Cipher, in CBC mode with PKCS5Padding by default, from either a
 * password or raw key bytes. Callers chain the fluent setters and then call build, buildEncryptor
 * or buildDecryptor. withSalt is always required, plus usingPassword or usingKey. With a password,
 * PBKDF2Engine derives 32 bytes that are split into key and IV. With raw key bytes, the salt
 * itself serves as the IV.
 */
package com.belvirix.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherBuilder {	
	/**
	 * AES-128 key size in bytes. Together with BLOCK_LENGTH it fixes the 32-byte PBKDF2 output
	 * that build splits.
	 */
	private static final int KEY_LENGTH = 16;
	private static final int BLOCK_LENGTH = 16;
	/**
	 * PBKDF2 iteration count handed to PBKDF2Parameters; changing it changes every
	 * password-derived key and IV.
	 */
	private static final int NUM_ITERATIONS = 1000;
	
	/**
	 * No setter exists for this field, so the mode stays CBC.
	 */
	private String cipherMode;
	private String padding;
	
	private String password;	
	private byte[] saltBytes;
	private byte[] keyBytes;
	
	public AesCipherBuilder() {
		cipherMode = "CBC";
		padding = "PKCS5Padding";
	}
	
	public AesCipherBuilder padding(String padding) {
		this.padding = padding;
		return this;
	}
	
	public AesCipherBuilder withSalt(byte[] salt) {
		this.saltBytes = salt;
		return this;
	}
	
	public AesCipherBuilder usingPassword(String password) {
		this.password = password;
		return this;
	}
	
	public AesCipherBuilder usingKey(byte[] keyBytes) {
		this.keyBytes = keyBytes;
		return this;
	}
	
	public Cipher build(int mode) throws 
	                      InvalidKeyException, 
	                      InvalidAlgorithmParameterException, 
	                      NoSuchAlgorithmException, 
	                      NoSuchPaddingException {
		// These checks throw InvalidParameterException, which is unchecked and so absent from the
		// throws clause. The salt is required even on the raw-key path because it becomes the IV
		// there.
		if(saltBytes == null) {
			throw new InvalidParameterException("salt must be defined");
		}
		
		if(password == null && keyBytes == null) {
			throw new InvalidParameterException("password or keyBytes must be defined");
		}
		
		if(password != null && password.length() == 0) {
			throw new InvalidParameterException("password cannot be zero bytes");
		}
				
		byte[] ivBytes;
		byte[] keyBytes;
		
		// A password wins when both a password and key bytes are set. Example: deriveKey returns
		// 32 bytes; bytes 0-15 become the key and bytes 16-31 (from offset BLOCK_LENGTH) become
		// the IV.
		if(password != null) {
			PBKDF2Parameters params = new PBKDF2Parameters("HMacSHA1", "UTF-8", saltBytes, NUM_ITERATIONS);
			PBKDF2Engine keyGen = new PBKDF2Engine(params);
			
			// Derive key and IV together: the first half is the key, the second half the IV.
			byte[] data = keyGen.deriveKey(password, KEY_LENGTH * 2);
			
			ivBytes = new byte[BLOCK_LENGTH];
			keyBytes = new byte[KEY_LENGTH];
			
			System.arraycopy(data, 0, keyBytes, 0, KEY_LENGTH);
			System.arraycopy(data, BLOCK_LENGTH, ivBytes, 0, BLOCK_LENGTH);
		} else {
			// On this path the salt must be 16 bytes to serve as a CBC IV, and the key must be 16,
			// 24 or 32 bytes; otherwise init throws.
			ivBytes = saltBytes;
			keyBytes = this.keyBytes;
		}
		
		Cipher aesCipher = Cipher.getInstance("AES/" + cipherMode + "/" + padding);
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivBytes);
		
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");		
		
		// mode is a Cipher constant such as ENCRYPT_MODE or DECRYPT_MODE, as the two wrappers
		// below pass.
		aesCipher.init(mode, keySpec, paramSpec);
		
		return aesCipher;
	}
	
	public Cipher buildDecryptor() throws 
      InvalidKeyException, 
      InvalidAlgorithmParameterException, 
      NoSuchAlgorithmException, 
      NoSuchPaddingException {
		
		return build(Cipher.DECRYPT_MODE);
	}
	
	public Cipher buildEncryptor() throws 
    InvalidKeyException, 
    InvalidAlgorithmParameterException, 
    NoSuchAlgorithmException, 
    NoSuchPaddingException {

		return build(Cipher.ENCRYPT_MODE);
	}
}
