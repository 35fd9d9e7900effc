package com.belvirix.backup.imagefile;

import java.io.InputStream;

/**
 * The data and properties of a file to be written into a file container.
 */
public interface IFileContainerSource {
	int getLength();
	Properties getProperties();
	InputStream getStream();
}
