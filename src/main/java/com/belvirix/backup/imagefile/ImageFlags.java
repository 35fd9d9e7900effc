package com.belvirix.backup.imagefile;

/**
 * Bits of the Int32 flags word that follows the image header; an image's flags are the OR of its
 * bits. Existing values must not change or be reused.
 */
public enum ImageFlags {
	None(0),
	Compression(1),
	EncryptionWithPassword(2),
	EncryptionWithKey(4);

	private int value;

	private ImageFlags(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
