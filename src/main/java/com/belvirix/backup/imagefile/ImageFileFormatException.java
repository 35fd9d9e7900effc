package com.belvirix.backup.imagefile;

/**
 * Thrown when the bytes of an image file do not have the expected form.
 */
public class ImageFileFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImageFileFormatException(String message) {
		super(message);
	}
}
