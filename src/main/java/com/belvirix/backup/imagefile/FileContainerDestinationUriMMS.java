/*
 * Restores a file container that was backed up from an MMS part URI. readProperties reads the uri
 * and length properties in that order and must be called before restoreFileData. Restoring maps
 * the uri's last path segment, the part's old id, through the URI map under MmsPart.CONTENT_URI.
 * It then streams exactly length bytes from the image to the new URI, closing the stream
 * afterwards.
 */
package com.belvirix.backup.imagefile;

import android.net.Uri;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.StreamImageWriter;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.MmsPart;

import java.io.IOException;
import java.io.OutputStream;

public class FileContainerDestinationUriMMS implements IFileContainerDestination {

	/**
	 * Holds the backed-up URI; it stays null until readProperties has run.
	 */
	Uri contentUri;
	int length;
	IContentUriMap uriMap;
	IContentResolver contentResolver;
	
	@Inject
	public FileContainerDestinationUriMMS(IContentUriMap uriMap, IContentResolver contentResolver) {
		this.uriMap = uriMap;
		this.contentResolver = contentResolver;
	}
	
	/**
	 * Two properties only, uri and length
	 */
	@Override
	public int expectedNumberOfProperties() {
		// Counts uri and length only; the trailing data property is excluded by the restore
		// caller.
		return 2;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public void readProperties(ContainerReader containerReader) throws ImageFileFormatException, IOException {
		// Get and verify the uri property

		Property property = containerReader.readVerfiedProperty(FileContainer.CONTENT_URI, ContainerValueType.StringType);
		
		contentUri = Uri.parse(property.getValue().getStringValue());

		property = containerReader.readVerfiedProperty(FileContainer.LENGTH, ContainerValueType.Int32Type);
		length = property.getValue().getInt32Value();
	}

	/**
	 * Resolving the old id needs the URI map to already hold an entry for this part; otherwise the
	 * result depends on what getNewUri returns for an unknown id.
	 */
	@Override
	public void restoreFileData(IImageReader imageReader) throws IOException {
		// Get the original id of this file
		
		String oldId = contentUri.getLastPathSegment();
		
		// Lookup the new uri to restore the value to
		
		Uri newUri = uriMap.getNewUri(MmsPart.CONTENT_URI, oldId);  
		
		// Write the contents to the new uri

        OutputStream fos = contentResolver.openOutputStream(newUri);
        // The stream is closed in finally, so a failed copy does not leave it open.
        try {
            StreamImageWriter fileWriter = new StreamImageWriter(fos);
            
            ImageCopy.copyBytes(imageReader, fileWriter, length);		
        } finally {
            fos.close();
        }
	}

}
