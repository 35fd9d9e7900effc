package com.belvirix.backup.imagefile;

import java.io.InputStream;

/**
 * Represents an on device file to backup to a file image
 */
public class FileContainerSourceWallpaper implements IFileContainerSource {
	
	/**
	 * Properties for the file backup
	 */
	private Properties properties;
	
	/**
	 * Length of the file
	 */
	private final int fileLength;
	
	/**
	 * Creates a new file container backup object.
	 * 
	 */
	public FileContainerSourceWallpaper(int fileLength) {
		this.fileLength = fileLength;
		
		properties = new Properties();
		// Only LENGTH is stored, matching the single property FileContainerDestinationWallpaper
		// expects.
		properties.addProperty(FileContainer.LENGTH, new PropertyValue(fileLength));
	}

	@Override
	public int getLength() {
		return fileLength;
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public InputStream getStream() {
		// This source supplies no stream.
		return null;
	}
}
