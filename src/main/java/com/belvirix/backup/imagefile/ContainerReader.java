package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Reads property container.
 */
public class ContainerReader {
	private static Logger logger = Logger.getLogger(ContainerReader.class.getName());
	private IImageReader imageReader;

	public ContainerReader(IImageReader imageReader) {
		this.imageReader = imageReader;
	}

	/**
	 * Verifies that the current property entry being read matches the expected
	 * name and type.
	 * 
	 * @param expectedName
	 *            Expected name of the property
	 * @param expectedType
	 *            Expected type of the property to be decoded.
	 * @throws ImageFileFormatException
	 * @throws IOException
	 */
	public void verifyPropertyName(String expectedName,	ContainerValueType expectedType) throws ImageFileFormatException, IOException {
		// Reads the name first, then the type byte, the same order ContainerWriter.AddPropertyName
		// writes them.
		String name = imageReader.readUTF8String();
		if (!name.equals(expectedName)) {
			logger.severe("Expected property " + expectedName + " found " + name);
			throw new ImageFileFormatException("Unexpected parameter name");
		}
		ContainerValueType type = ContainerValueType.fromOrdinal(imageReader
				.readByte());
		if (type != expectedType) {
			logger.severe("Expected property type " + expectedType + " found "	+ type);
			throw new ImageFileFormatException("Unexpected parameter type");
		}
	}

	/**
	 * Reads a property from the Property Container
	 * 
	 * @return Returns the value of the next property.
	 * @throws ImageFileFormatException
	 * @throws IOException
	 */
	public Property readProperty() throws ImageFileFormatException, IOException {
		Property property = new Property();
		property.setName(imageReader.readUTF8String());

		PropertyValue propertyValue = null;

		// An unknown type byte makes fromOrdinal return null, which is rejected before the
		// switch since switching on null would throw NullPointerException.
		ContainerValueType type = ContainerValueType.fromOrdinal(imageReader.readByte());
		if (type == null) {
			throw new ImageFileFormatException("Unknown property type");
		}
		switch (type) {
		case BoolType:
			propertyValue = new PropertyValue(imageReader.readBoolean());
			break;
		case ByteType:
			propertyValue = new PropertyValue(imageReader.readByte());
			break;
		case Int16Type:
			propertyValue = new PropertyValue(imageReader.readInt16());
			break;
		case Int32Type:
			propertyValue = new PropertyValue(imageReader.readInt32());
			break;
		case Int64Type:
			propertyValue = new PropertyValue(imageReader.readInt64());
			break;
		case StringType:
			propertyValue = new PropertyValue(imageReader.readUTF8String());
			break;
		case BinType:
			// Binary values are length-prefixed; ContainerWriter writes 0 for a null array, so
			// those read back as empty arrays.
			int length = imageReader.readInt32();
			// A negative length is rejected before any byte array is allocated.
			if (length < 0) {
				throw new ImageFileFormatException("Invalid property length");
			}
			propertyValue = new PropertyValue(imageReader.readBytes(length));
			break;
		default:
			throw new ImageFileFormatException("Unknown property type");
		}

		property.setValue(propertyValue);

		return property;
	}

	/**
	 * Verifies that the property read matches the name and type expected are returns it
	 * to the caller.
	 * @param expectedName
	 * @param expectedType
	 * @return 	The value of the property read.
	 * @throws ImageFileFormatException
	 * @throws IOException
	 */
	public Property readVerfiedProperty(String expectedName, ContainerValueType expectedType) throws ImageFileFormatException, IOException {
		// Unlike verifyPropertyName, this reads the whole value before checking, so the stream is
		// already past the property when it throws.
		Property prop = readProperty();
		if (!prop.getName().equals(expectedName)) {
			logger.severe("Expected property " + expectedName + " found " + prop.getName());
			throw new ImageFileFormatException("Unexpected parameter name");
		}
		if(prop.getValue().getValueType() != expectedType)
		{
			logger.severe("Expected property type " + expectedType + " found " + prop.getValue().getValueType());
			throw new ImageFileFormatException("Unexpected parameter type");
		}
		return prop;
	}
}
