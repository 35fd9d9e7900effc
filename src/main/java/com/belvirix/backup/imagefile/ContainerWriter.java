/*
 * Serialises properties into an image writer as self-describing records: the name as a UTF-8
 * string, then one type byte equal to the ContainerValueType ordinal, then the value.
 * ContainerReader.readProperty consumes exactly this layout, so the field order here and there
 * must match. Each typed overload writes its record prefix through AddPropertyName. The
 * PropertyValue overload dispatches on the value type to one of the typed overloads.
 */
package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageWriter;

import java.io.IOException;

/**
 * Provides the write methods of a ContainerWriter.
 */
public class ContainerWriter {
	private final IImageWriter imageWriter;

	public ContainerWriter(IImageWriter imageFileWriter) {
		this.imageWriter = imageFileWriter;
	}

	public void AddProperty(String name, boolean value) throws IOException {
		AddPropertyName(name, ContainerValueType.BoolType);
		imageWriter.writeBoolean(value);
	}

	public void AddProperty(String name, byte value) throws IOException {
		AddPropertyName(name, ContainerValueType.ByteType);
		imageWriter.writeByte(value);
	}

	public void AddProperty(String name, short value) throws IOException {
		AddPropertyName(name, ContainerValueType.Int16Type);
		imageWriter.writeInt16(value);
	}

	public void AddProperty(String name, int value) throws IOException {
		AddPropertyName(name, ContainerValueType.Int32Type);
		imageWriter.writeInt32(value);
	}

	public void AddProperty(String name, long value) throws IOException {
		AddPropertyName(name, ContainerValueType.Int64Type);
		imageWriter.writeInt64(value);
	}

	public void AddProperty(String name, String value) throws IOException {
		AddPropertyName(name, ContainerValueType.StringType);
		imageWriter.writeUTF8String(value);
	}

	public void AddProperty(String name, byte[] value) throws IOException {
		AddPropertyName(name, ContainerValueType.BinType);
		// A null array is written as length 0 with no bytes after it, so it is stored exactly like
		// an empty array.
		if (value == null) {
			imageWriter.writeInt32(0);
		} else {
			// The length prefix is a 4-byte int; ContainerReader rejects negative lengths and then
			// reads exactly this many bytes.
			imageWriter.writeInt32(value.length);
			imageWriter.writeBytes(value);
		}
	}

	/**
	 * Helper method for writing property types.
	 * 
	 * @param name
	 *            	Name of the parameter to be written.
	 * @param containerValueType
	 *            	Type of the parameter to be written.
	 * @throws IOException
	 */
	public void AddPropertyName(String name, ContainerValueType containerValueType)	throws IOException {
		imageWriter.writeUTF8String(name);
		// The type byte is the enum ordinal, so reordering the ContainerValueType constants
		// changes the on-disk format.
		imageWriter.writeByte(containerValueType.getValue());
	}

	/**
	 * Adds a property value to a container writer.
	 * 
	 * @param name
	 * @param value
	 * @throws IOException
	 */
	public void AddProperty(String name,PropertyValue value) throws IOException {
		try {
			switch (value.getValueType()) {
			case BoolType:
				AddProperty(name, value.getBoolValue());
				break;
			case ByteType:
				AddProperty(name, value.getByteValue());
				break;
			case Int16Type:
				AddProperty(name, value.getInt16Value());
				break;
			case Int32Type:
				AddProperty(name, value.getInt32Value());
				break;
			case Int64Type:
				AddProperty(name, value.getInt64Value());
				break;
			case StringType:
				AddProperty(name, value.getStringValue());
				break;
			case BinType:
				AddProperty(name, value.getBinValue());
				break;
			default:
				throw new IllegalStateException("Unknown property type");
			}
		} catch (ImageFileFormatException e) {
			// A getter's ImageFileFormatException is rethrown unchecked, so this overload keeps
			// the same IOException-only signature as the typed ones.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
