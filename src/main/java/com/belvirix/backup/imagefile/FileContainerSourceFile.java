package com.belvirix.backup.imagefile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Represents an on device file to backup to a file image
 */
public class FileContainerSourceFile implements IFileContainerSource {

	/**
	 * Length of data to be copied from this file
	 */
	private int length;
	
	/**
	 * Properties for the file backup
	 */
	private Properties properties;
	
	/**
	 * Stream
	 */
	private FileInputStream fileInputStream;
	
	/**
	 * Creates a new file container source for a file.
	 * 
	 * @param fileName the path of the file to backup.
	 */
	public FileContainerSourceFile(String fileName) throws FileNotFoundException {
		File file = new File(fileName);

		// The cast keeps only the low 32 bits, so files of 2 GiB or more get a wrong length.
		length = (int)file.length();

		properties = new Properties();
		// Order FILENAME, LENGTH, LAST_MODIFIED must match
		// FileContainerDestinationFile.readProperties.
		properties.addProperty(FileContainer.FILENAME, new PropertyValue(fileName));
		properties.addProperty(FileContainer.LENGTH, new PropertyValue(length));
		properties.addProperty(FileContainer.LAST_MODIFIED, new PropertyValue(file.lastModified()));
		
		// The stream is opened here and is not closed by this class.
		fileInputStream = new FileInputStream(file); 
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public InputStream getStream() {
		return fileInputStream;
	}
}
