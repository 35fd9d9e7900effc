package com.belvirix.backup.imagefile.storage;

import com.belvirix.backup.imagefile.ImageFileFormatException;

import java.io.IOException;

/**
 * An item that writes itself to an image and reads itself back from one.
 */
public interface IStorable {
	void Read(IImageReader reader) throws ImageFileFormatException, IOException;
	void write(IImageWriter writer) throws ImageFileFormatException, IOException;
}
