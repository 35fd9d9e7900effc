/*
 * Creates a writer for each section BackupOperation writes in turn: image header, content,
 * uncompressible content and index. BackupOperation closes each writer before asking for the next.
 * Configuration calls for compression and encryption return a builder for chaining.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.location.ImageFileInfo;

import java.io.IOException;

public interface IImageWriterBuilder {

    IImageWriter buildForImageHeader(ImageFileInfo imageFileInfo)
            throws IOException;

    IImageWriter buildForContent(ImageFileInfo imageFileInfo)
            throws IOException;

    IImageWriter buildForUncompressibleContent(ImageFileInfo imageFileInfo)
            throws IOException;

    IImageWriter buildForIndex(ImageFileInfo imageFileInfo) throws IOException;

	IImageWriterBuilder useCompression(boolean isCompressed);

	IImageWriterBuilder encryptedWithKey(byte[] inkey, byte[] iv);

	IImageWriterBuilder encryptWith(byte[] algorithm, String iv);
}
