package com.belvirix.backup.imagefile;

/**
 * An image item that can check its own fields before it is written or after it is read.
 */
public interface IValidatable {
	void Validate() throws ImageFileFormatException;
}
