package com.belvirix.backup.imagefile;

/**
 * Lists the types supported in the applied property blocks in a container
 * entry.
 */
public enum ContainerValueType {
	/**
	 * The ordinals are the on-disk type bytes; reordering or inserting constants changes the file
	 * format.
	 */
	BoolType, ByteType, Int16Type, Int32Type, Int64Type, StringType, BinType;

	public byte getValue() {
		return (byte) this.ordinal();
	}

	/**
	 * Gets a ContainerValueType from its ordinal.
	 * 
	 * @param id
	 *            of the Container Value Type.
	 * @return A Container Value Type represented by the ordinal.
	 */
	public static ContainerValueType fromOrdinal(int id) {
		for (ContainerValueType cur : ContainerValueType.values()) {
			// The id is compared against a byte, so only 0 to 6 match; any other id gives null.
			if (cur.getValue() == id) {
				return cur;
			}
		}
		return null;
	}
}
