package com.belvirix.backup.imagefile;

/**
 * A typed property value of a container; each getter throws when the value has another type.
 */
public class PropertyValue {
	private final ContainerValueType valueType;
	private final Object value;

	public PropertyValue(boolean value) {
		this(ContainerValueType.BoolType, value);
	}

	public PropertyValue(byte value) {
		this(ContainerValueType.ByteType, value);
	}

	public PropertyValue(short value) {
		this(ContainerValueType.Int16Type, value);
	}

	public PropertyValue(int value) {
		this(ContainerValueType.Int32Type, value);
	}

	public PropertyValue(long value) {
		this(ContainerValueType.Int64Type, value);
	}

	public PropertyValue(String value) {
		this(ContainerValueType.StringType, value);
	}

	public PropertyValue(byte[] value) {
		this(ContainerValueType.BinType, value);
	}

	private PropertyValue(ContainerValueType valueType, Object value) {
		this.valueType = valueType;
		this.value = value;
	}

	public ContainerValueType getValueType() {
		return valueType;
	}

	public boolean getBoolValue() throws ImageFileFormatException {
		return (Boolean) valueOfType(ContainerValueType.BoolType);
	}

	public byte getByteValue() throws ImageFileFormatException {
		return (Byte) valueOfType(ContainerValueType.ByteType);
	}

	public short getInt16Value() throws ImageFileFormatException {
		return (Short) valueOfType(ContainerValueType.Int16Type);
	}

	public int getInt32Value() throws ImageFileFormatException {
		return (Integer) valueOfType(ContainerValueType.Int32Type);
	}

	public long getInt64Value() throws ImageFileFormatException {
		return (Long) valueOfType(ContainerValueType.Int64Type);
	}

	public String getStringValue() throws ImageFileFormatException {
		return (String) valueOfType(ContainerValueType.StringType);
	}

	public byte[] getBinValue() throws ImageFileFormatException {
		return (byte[]) valueOfType(ContainerValueType.BinType);
	}

	private Object valueOfType(ContainerValueType expectedType) throws ImageFileFormatException {
		if (valueType != expectedType) {
			throw new ImageFileFormatException("Property is " + valueType + " not " + expectedType);
		}
		return value;
	}
}
