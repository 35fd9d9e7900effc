package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.IStorable;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.imagefile.storage.StreamImageWriter;
import com.belvirix.backup.index.Category;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a buffered version of a Container and has the ability to be read
 * and written.
 */
public class BufferedContainer extends ContainerBase implements IStorable, IValidatable {

	/**
	 * Holds the serialized properties (names, type bytes and values) without the leading count;
	 * write() prepends the count itself.
	 */
	private ByteArrayOutputStream bufferedStream;
	private StreamImageWriter imageFileWriter;
	private ContainerWriter containerWriter;
	/**
	 * Write mode keeps this map in step with the buffer; after Read() it is rebuilt from the
	 * stream. A repeated name replaces the map value, but both copies stay in the buffer.
	 */
	private HashMap<String, PropertyValue> properties;
	/**
	 * Counts every add call, duplicates included, so it matches the number of records in the
	 * buffer rather than the map size.
	 */
	private int propertyCount = 0;
	/**
	 * A container either writes or reads: true only when built with category and type, false when
	 * built from a header for reading.
	 */
	private boolean writeable = false;

	/**
	 * Used on reading.
	 * 
	 * @param header
	 */
	public BufferedContainer(EntryHeader header) {
		// No buffer, writer or map exist in this mode; they are filled only by Read().
		this.setHeader(header);
	}

	/**
	 * Sets up a buffered container sutiable for writing out.
	 * 
	 * @param category	Category of the container.
	 * @param entryType	Entry type of the container.
	 * 
	 * Never write to a BufferedContainer held via PackageIndex
	 * It can be read and properties accessed but writing to the underlying
	 * buffer will corrupt the backup.
	 */
	public BufferedContainer(Category category, EntryType entryType) {
		super(category, entryType);

		// The writer chain must exist before any AddProperty call, since each add serializes at
		// once.
		bufferedStream = new ByteArrayOutputStream();
		imageFileWriter = new StreamImageWriter(bufferedStream);
		writeable = true;
		containerWriter = new ContainerWriter(imageFileWriter);
		properties = new HashMap<String, PropertyValue>();
	}

	/**
	 * Adds a boolean property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, boolean value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		// The count rises before serializing, so if the writer throws, the count and map already
		// include the failed property.
		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds a byte property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, byte value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds an short property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, short value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds an int property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, int value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds an long property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, long value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds an string property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, String value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds a byte array property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, byte[] value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, new PropertyValue(value));
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Adds a property to the BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value of the property.
	 * @throws IOException
	 */
	public void AddProperty(String name, PropertyValue value) throws IOException {
		if (!writeable) {
			throw new IllegalStateException("Container not writeable");
		}

		propertyCount++;
		properties.put(name, value);
		containerWriter.AddProperty(name, value);
	}

	/**
	 * Gets a property in a BufferedContainer.
	 * 
	 * @param name
	 *            Name of the property.
	 * @return Value of the property.
	 */
	public PropertyValue GetProperty(String name) {
		// In write mode the map is filled too, but reads are refused here to keep the modes apart.
		if (writeable) {
			throw new IllegalStateException("Container not readable");
		}
		
		return properties.get(name);
	}

	/**
	 * Gets the amount of properties in a BufferedContainer.
	 * 
	 * @return The number of properties in a buffered container.
	 */
	public int getNumberOfProperties() {
		// After Read() this is the count stored in the stream; while writing it is the number of
		// add calls.
		return propertyCount;
	}

	public Map<String, PropertyValue> getProperties() {
		// Returns the live map, not a copy; in read mode it is null until Read() has run.
		return properties;
	}
	
	@Override
	public void Read(IImageReader reader) throws ImageFileFormatException, IOException {
		long entrySize = this.getHeader().getEntrySize();
		// At least 4 bytes are needed for the property count, and the length must fit in an int
		// array size.
		if (entrySize < 4 || entrySize > Integer.MAX_VALUE) {
			throw new ImageFileFormatException("Invalid container size");
		}
		int containerLength = (int) entrySize;

		byte[] containerData = reader.readBytes(containerLength);

		ByteArrayInputStream memStream = new ByteArrayInputStream(containerData);
		StreamImageReader bufferedFileReader = new StreamImageReader(memStream);

		int count = bufferedFileReader.readInt32();
		// Each property takes at least one byte, so a count above the data length cannot be valid.
		if (count < 0 || count > containerData.length) {
			throw new ImageFileFormatException("Invalid property count");
		}
		this.propertyCount = count;
		this.properties = new HashMap<String, PropertyValue>();

		ContainerReader containerReader = new ContainerReader(bufferedFileReader);
		// Reads exactly count records; later duplicate names overwrite earlier ones in the map.
		for (int i = 0; i < propertyCount; i++) {
			Property property = containerReader.readProperty();
			properties.put(property.getName(), property.getValue());
		}
	}

	@Override
	public void write(IImageWriter writer) throws ImageFileFormatException, IOException {
		// Only usable in write mode; in read mode bufferedStream is null.
		bufferedStream.flush();

		byte[] buf = bufferedStream.toByteArray();

		// entry size includes the 4-byte property count written before the buffer
		getHeader().setEntrySize(buf.length + 4);
		// The header must be written after its size is set, because the size is part of the header
		// bytes.
		getHeader().write(writer);
		writer.writeInt32(propertyCount);
		writer.write(buf, 0, buf.length);
	}

	@Override
	public void Validate() throws ImageFileFormatException {
		// Only the header is checked; property contents are not checked here.
		getHeader().Validate();
	}

	public int getBufferLength() {
		return bufferedStream.size();
	}

	public byte[] getBuffer() {
		return bufferedStream.toByteArray();
	}
}
