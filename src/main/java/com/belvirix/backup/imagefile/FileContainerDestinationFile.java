package com.belvirix.backup.imagefile;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.StreamImageWriter;
import com.belvirix.diagnostic.ReadOnlyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Restores a file based container to a file
 */
public class FileContainerDestinationFile implements IFileContainerDestination {
	
	private static Logger logger = Logger.getLogger(FileContainerDestinationFile.class.getName());
		
	/**
	 * The fileName
	 */
	private String fileName;
	
	/**
	 * Length of data to be copied instead to this file
	 */
	private int length;
	
	/**
	 * Last modified date
	 */
	private long lastModified;
	
	@Override
	public void readProperties(ContainerReader containerReader) throws ImageFileFormatException, IOException {
		// First read the container meta-data (i.e. the properties)

		// Get and verify the filename property

		Property property = containerReader.readVerfiedProperty(FileContainer.FILENAME, ContainerValueType.StringType);
		fileName = property.getValue().getStringValue();

		logger.fine("Read filename property "+fileName);

		
		// Get and verify the length property

		property = containerReader.readVerfiedProperty(FileContainer.LENGTH, ContainerValueType.Int32Type);
		length = property.getValue().getInt32Value();

		logger.fine("Read length property "+length);

		property = containerReader.readVerfiedProperty(FileContainer.LAST_MODIFIED, ContainerValueType.Int64Type);
		lastModified = property.getValue().getInt64Value();
		
		logger.fine("Read lastModified property "+lastModified);
		
		// Data property read in later
	}

	@Override
	public void restoreFileData(IImageReader imageReader) throws IOException {
		restoreToPath(fileName, length, lastModified, imageReader);
	}	
	
    /**
     * Restores the input stream into the specified file.
     * 
     * @param fileName the path of the file to store the input stream data.
     * @param length the length of the input stream to be restored.
     * @param lastModified the last modified date to set on the file.
     * @param imageReader the stream to restore the file data.
     * @throws IOException
     */
    protected void restoreToPath(String fileName, int length, long lastModified, IImageReader imageReader) throws IOException {
		File file = new File(fileName);
    	
		logger.fine("Restoring file to "+fileName);
		
        if (file.exists() && !file.delete()) {
            imageReader.skip(length);
            throw new ReadOnlyException("Unable to delete file: " + fileName);
        }

        try {
        	createFilePath(file);
            file.createNewFile();
        }
        catch(IOException e) {
            imageReader.skip(length);
            throw new ReadOnlyException("Unable to create file for restore: " + fileName);
        }
        catch(SecurityException se) {
            imageReader.skip(length);
            throw new ReadOnlyException("Unable to create file for restore: " + fileName);
        }
        
        // Write data from the backup to the new file

        FileOutputStream fos = new FileOutputStream(file);
        StreamImageWriter fileWriter = new StreamImageWriter(fos);
        
        long bytesWritten = ImageCopy.copyBytes(imageReader, fileWriter, length);

        logger.fine("Wrote restore file of "+bytesWritten+" bytes");
        
        fos.close();
        
        // Finally restore the last modified date onto the file, once its data is written
        
        file.setLastModified(lastModified);
    }

	/**
	 * Returns the expected number of properties, not counting the data property.
	 */
	@Override
	public int expectedNumberOfProperties() {
		return 3;	// Filename, Length and LastModified
	}

	@Override
	public int getLength() {
		return length;
	}
    
	/**
     * Creates all the non-existing directories in the path leading up to the file.
     * 
     * @param file
     * @throws IOException
     * @throws SecurityException
     */
    private void createFilePath(File file) throws IOException, SecurityException {
        
    	String path = file.getCanonicalPath();

        int index = path.lastIndexOf('/');

        logger.fine("File path is "+path.substring(0, index));
        
        File dir = new File(path.substring(0, index));
        
        dir.mkdirs();
    }	
}
