package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;

import java.io.IOException;

/**
 * Where a file container read from an image is restored to: it reads the container's properties
 * (all but the data property) and then the file data.
 */
public interface IFileContainerDestination {
	void readProperties(ContainerReader containerReader) throws ImageFileFormatException, IOException;
	void restoreFileData(IImageReader imageReader) throws IOException;

	/**
	 * The number of properties before the data property.
	 */
	int expectedNumberOfProperties();

	int getLength();
}
