package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Reads a file container from a file image and restores it to a destination
 */
public class FileContainerRestore extends ContainerBase {
	
	private static Logger logger = Logger.getLogger(FileContainerRestore.class.getName());

	/**
	 * The destination where the file should be restored too
	 */
	private final IFileContainerDestination destination;
	
	/**
	 * Creates a new file container restore object
	 * 
	 * @param destination the destination where the file should be restored.
	 */
	public FileContainerRestore(IFileContainerDestination destination) {
		this.destination = destination;
	}
	
	protected void prepareRestore(IImageReader reader) throws ImageFileFormatException, IOException {
		// First read the number of properties	
		int numProperties =  reader.readInt32();
		
		logger.finer("Found "+numProperties+" properties in File Container");
		
		// The stored count includes DATA. A file container stores 4 and
		// FileContainerDestinationFile expects 3.
		if ((numProperties-1) != (destination.expectedNumberOfProperties()))
			throw new ImageFileFormatException("Unexpected number of properties on file container");
		
		ContainerReader containerReader = new ContainerReader(reader);
				
		destination.readProperties(containerReader);
		
		// Get and verify the data array
		
		containerReader.verifyPropertyName(FileContainer.DATA, ContainerValueType.BinType);
		
		// Read the length of the byte array (containing just the file length int)
		
		int fileLength = reader.readInt32();	// Length of file
				
		logger.fine("Read length from DATA property "+fileLength);
		
		// Must equal the LENGTH property, or restoreFileData would read the wrong number of bytes.
		if (fileLength != destination.getLength()) 
			throw new ImageFileFormatException("Mismatch between file size property and data property length");	
	}

	protected void restoreData(IImageReader reader) throws IOException {
		destination.restoreFileData(reader);
	}	

	/**
	 * Properties must be read before restoreData, which relies on the destination's fields and a
	 * reader positioned at the raw bytes.
	 */
	public void Restore(IImageReader reader) throws ImageFileFormatException, IOException {
		prepareRestore(reader);		
		restoreData( reader);
	}
}
