/*
 * Receives each finished row container and the row's entry type before the container is written.
 */
package com.belvirix.backup.content;

import com.belvirix.backup.imagefile.BufferedContainer;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;

import java.io.IOException;

public interface IContainerInspector {
	void onContainer(BufferedContainer container, EntryType entryType) throws IOException, ImageFileFormatException;
}
