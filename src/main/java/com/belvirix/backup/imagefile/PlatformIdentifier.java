package com.belvirix.backup.imagefile;

/**
 * The platform that wrote an image, stored as one byte in every entry header; existing values
 * must not change or be reused.
 */
public enum PlatformIdentifier {
	PlatformAndroid((byte) 1);

	private byte value;

	private PlatformIdentifier(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}

	/**
	 * Looks up by the stored value; an unknown id returns null.
	 */
	public static PlatformIdentifier fromOrdinal(int id) {
		for (PlatformIdentifier cur : values()) {
			if (cur.getValue() == id) {
				return cur;
			}
		}

		return null;
	}

	public static boolean validIdentfier(byte id) {
		return fromOrdinal(id) != null;
	}
}
