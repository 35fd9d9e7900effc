/*
 * Builds readers for the parts of a backup image stored on Box.net: the header, compressible
 * content, uncompressible content and index. When the image is cached locally, each build call
 * delegates to a FileImageReaderBuilder. Otherwise it opens a ranged download of only the needed
 * byte span and wraps it in a stream reader. The settings methods record compression, encryption
 * and index state here and mirror them into the file builder, so both paths read alike. withIndex
 * must be called before every build method except buildForIndex, and the encryption and
 * compression calls must come before the build they should affect.
 */
package com.belvirix.backup.location.boxnet;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.imagefile.EndOfImageEntry;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.FileStreamImageReader;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.ImageFileInputStreamBuilder;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.filesystem.FileImageReaderBuilder;
import com.belvirix.io.InputStreamWithPosition;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.logging.Logger;

import net.tellarel.BoxDownloadInputStream;
import net.tellarel.impl.simple.core.BoxHTTPManager;

public class BoxNetImageReaderBuilder implements IImageReaderBuilder {
	private static Logger logger = Logger.getLogger(BoxNetImageReaderBuilder.class.getName());
	
	private BoxHTTPManager httpManager;
	private IAuthTokenProvider authTokenProvider;
	private boolean isCompressed;
	private boolean isEncrypted;
	/**
	 * If both encryption methods were called, createStreamImageReader uses the password and
	 * ignores keyBytes.
	 */
	private String password;
	private byte[] saltBytes;
	private byte[] keyBytes;
	private Index index;
	/**
	 * Serves every cached case and is kept in step with this builder by each settings method.
	 */
	private FileImageReaderBuilder fileImageReaderBuilder;

	
	public BoxNetImageReaderBuilder(BoxHTTPManager httpManager, IAuthTokenProvider authTokenProvider) {
		this.httpManager = httpManager;
		this.authTokenProvider = authTokenProvider;
		
		this.isCompressed = false;
		this.isEncrypted = false;
		index = null;
		fileImageReaderBuilder = new FileImageReaderBuilder();
	}
	
	/**
	 * Last end offset used for a header download; only buildForImageHeader writes it.
	 */
	long endImageHeader = 0;

	@Override
	public IImageReader buildForImageHeader(ImageFileInfo imageFileInfo) throws IOException, ImageFileFormatException {
		if (index == null)
			throw new IllegalStateException("Must specifiy with an index");
		
		// This check runs before the cached branch, so cached files with an old index are rejected
		// too.
		if (index.getVersion() < 2)
			throw new IllegalStateException("Box.net only supports index version 2 or above");
		
		IImageReader result = null;
		
		if (imageFileInfo.isCached()) {
			logger.fine("Box.net file is cached returning buildForImageHeader from " + imageFileInfo.getLocalFile());
			result = fileImageReaderBuilder.buildForImageHeader(imageFileInfo);
		}
		else {
			logger.fine("Box.net file is not cached returning buildForImageHeader from server");
			
			// The header spans from byte 0 up to where compressible content begins, and it is read
			// raw, with no decompression or decryption.
			endImageHeader = index.getCompressibleContentPosition();
			logger.finest("buildForImageHeader() from 0 -> " + endImageHeader);
			
			BoxDownloadInputStream inputStream = createStream(imageFileInfo.getLocationId(), 0, endImageHeader);
			
			result = new StreamImageReader(inputStream);
		}
		
		return result;
	}

	@Override
	public IImageReader buildForContent(ImageFileInfo imageFileInfo) throws IOException, ImageFileFormatException {
        if (index == null)
            throw new IllegalStateException("Must specify with an index");
        
        if (index.getVersion() < 2)
			throw new IllegalStateException("Box.net only supports index version 2 or above");

		IImageReader result = null;
		
		if (imageFileInfo.isCached()) {
			logger.fine("Box.net file is cached returning buildForContent from " + imageFileInfo.getLocalFile());
			result = fileImageReaderBuilder.buildForContent(imageFileInfo);
		}
		else {
			logger.fine("Box.net file is not cached returning buildForContent from server");
			
			long endPosition = 0l;
			
			// Content ends where uncompressible content starts, or at the index when there is
			// none. For example, compressible at 1,000 and uncompressible at 50,000 downloads
			// bytes 1,000 to 50,000.
			if (index.hasUncompressibleContent())
				endPosition = index.getUncompressibleContentPosition();
			else
				endPosition = index.getIndexPosition();
			
			BoxDownloadInputStream inputStream = createStream(imageFileInfo.getLocationId(), index.getCompressibleContentPosition(), endPosition);
			
			logger.finest("buildForContent() from " + index.getCompressibleContentPosition() + " -> " + endPosition);
			
			result = createStreamImageReader(inputStream, isCompressed, isEncrypted);
		}
		
		return result;
	}

	@Override
	public IImageReader buildForUncompressibleContent(ImageFileInfo imageFileInfo) throws IOException, ImageFileFormatException {
        if (index == null)
            throw new IllegalStateException("Must contruct with an index");
        
        if (index.getVersion() < 2)
        	throw new IllegalStateException("Should not be uncompressible content in a version 1 index");
        
		IImageReader result = null;
		if (imageFileInfo.isCached()) {
			logger.fine("Box.net file is cached returning buildForUncompressibleContent from " + imageFileInfo.getLocalFile());
			result = fileImageReaderBuilder.buildForUncompressibleContent(imageFileInfo);
		}
		else {
			logger.fine("Box.net file is not cached returning buildForUncompressibleContent from server");
			logger.finest("buildForUncompressibleContent() from " + index.getUncompressibleContentPosition() + " -> " + index.getIndexPosition());
			BoxDownloadInputStream inputStream = createStream(imageFileInfo.getLocationId(), index.getUncompressibleContentPosition(), index.getIndexPosition());
			// Uncompressible content is never decompressed but is still decrypted when encryption
			// is on.
			result = createStreamImageReader(inputStream, false, isEncrypted);
		}
		
		return result;
	}

	@Override
	public IImageReader buildForIndex(ImageFileInfo imageFileInfo) throws IOException, ImageFileFormatException {
		IImageReader reader = null;
		if (imageFileInfo.isCached()) {
			logger.fine("Box.net file is cached returning buildForIndex from " + imageFileInfo.getLocalFile());
			reader = fileImageReaderBuilder.buildForIndex(imageFileInfo);
		}
		else {
			logger.fine("Box.net file is not cached returning buildForIndex from server");
			
			EndOfImageEntry eoi = null;
			
			// first grab the eoi
			IImageReader eoiReader = null;
			try {
				// The end-of-image entry occupies the last EntryHeader.size() bytes of the file,
				// so its offset comes from the file size alone.
				long startEoi = imageFileInfo.getSize() - EntryHeader.size();
				BoxDownloadInputStream eoiStream = createStream(imageFileInfo.getLocationId(), startEoi, null);
				eoiReader = new StreamImageReader(eoiStream);
				
				eoi = EndOfImageEntry.read(eoiReader, imageFileInfo.getSize());
			}
			finally {
				// The end-of-image reader is closed even when reading fails, and the exception
				// still propagates.
				if (eoiReader != null)
					eoiReader.close();
			}			
			
			// The index and its own entry header are read from this offset to the end of the file.
			// For example, a 10,000-byte file with a 20-byte header and a 500-byte index gives
			// 10,000 - 520 = 9,480.
			long indexSize = EntryHeader.size() + eoi.getIndexSize();
			long startIndex = imageFileInfo.getSize() - indexSize;
			BoxDownloadInputStream inputStream = createStream(imageFileInfo.getLocationId(), startIndex, null);
			reader = new StreamImageReader(inputStream);
		}
		
		return reader;
	}
	
	
	@Override
	public IImageReaderBuilder encryptedWith(byte[] salt, String password) {
        // The salt must not be null, and an empty password is rejected.
        if (salt == null)
            throw new IllegalArgumentException("salt cannot be null");

        if (password.length() == 0)
            throw new IllegalArgumentException("password cannot be empty");

        this.isEncrypted = true;
        saltBytes = salt;
        this.password = password;
        
        fileImageReaderBuilder.encryptedWith(salt, password);
        return this;
    }
    
	@Override
    public IImageReaderBuilder encryptedWithKey(byte[] salt, byte[] key) {
        if (salt == null)
            throw new IllegalArgumentException("salt cannot be null");

        if (key == null)
            throw new IllegalArgumentException("key cannot be null");

        this.isEncrypted = true;
        saltBytes = salt;
        this.keyBytes = key;
        
        fileImageReaderBuilder.encryptedWithKey(salt, key);
        return this;
    }
	
	@Override
    public IImageReaderBuilder useCompression() {
        this.isCompressed = true;
        
        fileImageReaderBuilder.useCompression();
        
        return this;
    }
    
	@Override
    public IImageReaderBuilder withIndex(Index index) {
        this.index = index;
        
        fileImageReaderBuilder.withIndex(index);
        
        return this;
    }
	
    /**
     * Asks the provider for a token on every call, so each download uses its current token.
     * endOffset is null for the end-of-image and index reads.
     */
    private BoxDownloadInputStream createStream(String fileId, long startOffset, Long endOffset) throws IOException {
        return new BoxDownloadInputStream(httpManager, authTokenProvider.getAuthToken(), fileId, startOffset, endOffset);
    }

    private IImageReader createStreamImageReader(InputStreamWithPosition fileInputStream, boolean isCompressed, boolean isEncrypted) throws IOException  {
        // A version 1 index allows neither compression nor encryption, so requesting either is an
        // error.
        if (index.getVersion() == 1 && (isCompressed || isEncrypted))
            throw new IllegalStateException("Compression & Encryption cannot be used with a version 1 index");

        ImageFileInputStreamBuilder inputBuilder = new ImageFileInputStreamBuilder(fileInputStream);
        try {
			// Compression is set explicitly, true or false, before any encryption setup.
			inputBuilder.useCompression(isCompressed);
			
	        if (isEncrypted) {
	            if (password != null)
	            	inputBuilder.encryptWith(saltBytes, password);
	            else
	            	inputBuilder.encryptWithKey(saltBytes, keyBytes);
	        }
	
	        return new FileStreamImageReader(inputBuilder.build());
		} catch (GeneralSecurityException e) {
			throw new IOException("Error setting up encrption on the Image File");
		}
    }
}
