/*
 * Creates image readers for each image section (header, content, uncompressible content and
 * index), matching the sections the writer builder produces. It also offers configuration calls
 * for the index, compression and encryption, each returning a builder for chaining. Build methods
 * can fail with IOException or ImageFileFormatException.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

import java.io.IOException;

public interface IImageReaderBuilder {

    IImageReader buildForImageHeader(ImageFileInfo imageFileInfo)
            throws IOException, ImageFileFormatException;

    IImageReader buildForContent(ImageFileInfo imageFileInfo)
            throws IOException, ImageFileFormatException;

    IImageReader buildForUncompressibleContent(ImageFileInfo imageFileInfo)
            throws IOException, ImageFileFormatException;

    IImageReader buildForIndex(ImageFileInfo imageFileInfo) throws IOException,
            ImageFileFormatException;

    IImageReaderBuilder withIndex(Index index);

    IImageReaderBuilder useCompression();

	IImageReaderBuilder encryptedWithKey(byte[] key, byte[] initalizationVector);

	IImageReaderBuilder encryptedWith(byte[] algorithm, String iv);
}
