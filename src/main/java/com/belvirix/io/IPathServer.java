package com.belvirix.io;

import android.content.Context;

import java.io.File;

/**
 * Folders where the app keeps its files: on the SD card and in the app's private data area.
 */
public interface IPathServer {
	File getSdCardDirectory(Context context);
	File getDeviceDataDirectory(Context context);
}
