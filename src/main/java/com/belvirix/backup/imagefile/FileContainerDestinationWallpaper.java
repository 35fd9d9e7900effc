package com.belvirix.backup.imagefile;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.android.WallpaperManager;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.io.InputStreamExtent;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Restores a file container to the wallpaper
 */
public class FileContainerDestinationWallpaper implements IFileContainerDestination {
	
	private static Logger logger = Logger.getLogger(FileContainerDestinationWallpaper.class.getName());

	private Context context;
	
	@Inject
	public FileContainerDestinationWallpaper(Context context) {
		this.context = context;
	}	
	
	/**
	 * Length of data to be copied instead to this file
	 */
	private int length;
	
	
	
	@Override
	public void readProperties(ContainerReader containerReader) throws ImageFileFormatException, IOException {
		// Get and verify the length property

		Property property = containerReader.readVerfiedProperty("length", ContainerValueType.Int32Type);
		length = property.getValue().getInt32Value();

		logger.fine("Read length property "+length);
	}

	@Override
	public void restoreFileData(IImageReader imageReader) throws IOException {
        // Finally write data from the backup to the wallpaper

        WallpaperManager wallpaperManager = new WallpaperManager();
        // Reads from the underlying stream bounded to length bytes, so the wallpaper cannot
        // consume the next entry.
        wallpaperManager.setWallpaper(context, new InputStreamExtent(imageReader.getUnderlyingStream(), length, true));
	}	
	
	/**
	 * Returns the expected number of properties, not counting the data property.
	 */
	@Override
	public int expectedNumberOfProperties() {
		// DATA is not counted; FileContainerRestore expects a stored count of two.
		return 1;	// Length
	}

	@Override
	public int getLength() {
		return length;
	}
    
}
