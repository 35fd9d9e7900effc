package com.belvirix.diagnostic;

/**
 * Converts between bytes and their hexadecimal text.
 */
public class BinTools {
	private static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Two upper-case hex digits per byte, e.g. {0x53, 0xF7} gives "53F7".
	 */
	public static String bin2hex(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data) {
			hex.append(HEX_DIGITS.charAt((b >> 4) & 0x0F));
			hex.append(HEX_DIGITS.charAt(b & 0x0F));
		}
		return hex.toString();
	}

	/**
	 * The reverse of bin2hex; either case of hex digit is accepted.
	 */
	public static byte[] hex2bin(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
