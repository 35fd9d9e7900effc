/*
 * Stores backup images as .sbf files in a spritebackup folder under a base directory supplied by a
 * subclass, with a scheduled subfolder for scheduled backups. The constructor builds and creates
 * both folders. buildEntries lists the .sbf files in each folder, keeps only those
 * ImageFileRecognizer accepts and fills in their compression and encryption flags; getEntries then
 * filters that list. A backup runs initialiseBackup, which checks the name and, for a new entry,
 * assigns its target file, and backupComplete stamps the time and size on success. This location
 * needs no network and takes no credentials.
 */
package com.belvirix.backup.location.filesystem;

import android.content.Context;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.util.Predicate;
import com.belvirix.util.PredicateUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public abstract class OperationLocationFilesystem implements
		IOperationLocation {
	private final static String DEFAULT_EXTENTION = ".sbf";
	private final static String DEFAULT_FOLDER = "spritebackup";
	private final static String SCHEDULED_FOLDER = "scheduled";
	
	private final OperationLocationType locationType;
	private final File basePath;
	private final File schedulePath;
	/**
	 * Searched in this order by buildEntries, so base-folder entries come before scheduled ones in
	 * the result.
	 */
	private final File[] searchPaths;
	
	public OperationLocationFilesystem(
			OperationLocationType locationType, File basePathName) {
		this.locationType = locationType;
		this.basePath = new File(basePathName, DEFAULT_FOLDER);
		// Example: a base of /sdcard gives /sdcard/spritebackup and
		// /sdcard/spritebackup/scheduled.
		this.schedulePath = new File(this.basePath.getPath(), SCHEDULED_FOLDER);
		this.searchPaths = new File[] { this.basePath, this.schedulePath };
		
        // The mkdirs results are not checked; a folder that could not be created gives a null
        // listFiles result later, which buildEntries skips.
        if(!basePath.exists())
        	basePath.mkdirs();
        
        if(!schedulePath.exists())
        	schedulePath.mkdirs();
	}

    @Override
	public List<ImageFileInfo> getAllEntries()
			throws OperationLocationException {
		return this.buildEntries();
	}

    @Override
	public List<ImageFileInfo> getEntries(Predicate<ImageFileInfo> filter)
			throws OperationLocationException {
		// Rescans both folders on each call, then keeps the entries that match the filter.
		return PredicateUtils.filterList(getAllEntries(), filter);
	}
	
	public OperationLocationType getType() {
		return this.locationType;
	}
	
	@Override
	public boolean isAvailable(Context context) {
		return true;
	}
	
	@Override
	public boolean isConfigurable() {
		return false;
	}

	@Override
	public boolean authenticateCredentials(String email, String password) {
		// Callers should check isConfigurable first, because this throws rather than returning
		// false.
		throw new IllegalStateException("Not implemented, isConfigurable() is false");
	}
	
	@Override
	public boolean requiresNetwork() {
		return false;
	}

	/**
	 * Checks the ImageFileInfo.displayName as a legal suggestion for a filename
	 * Displayname must not contain a File.separator
	 * @return false if displayName contains a File.separtor, else returns result of createNewFile()
	 */
	@Override
    public boolean isValidEntry(ImageFileInfo imageFileInfo)
	{
		if(imageFileInfo.getDisplayName().contains(File.separator))
		{
			return false;
		}

		// Probes the name by creating a real empty file directly under basePath, without the .sbf
		// extension. createNewFile returns false if that name already exists there, and a thrown
		// exception counts as invalid.
		File tempFile = null;
		boolean result = false;
		try {
			tempFile = new File(basePath, imageFileInfo.getDisplayName());
			result = tempFile.createNewFile();
		} 
		catch (Exception e) { 
			result = false;
		}
		finally { 
			// Runs after both outcomes and removes the probe file.
			tempFile.delete();
		}
		
		return result;
	}

    @Override
	public boolean checkPassword(ImageFileInfo imageFileInfo, byte[] salt,
			String password)
					throws OperationLocationException {

		try {
			// Tests the password against the salt through the recognizer; read, format and
			// security failures are each rewrapped as OperationLocationException with the cause
			// kept.
			ImageFileRecognizer reocgnizer = new ImageFileRecognizer(imageFileInfo);
			return reocgnizer.checkPassword(salt, password);
		} catch (IOException ioe) {
			throw new OperationLocationException(
					"Filesystem: IO Error", ioe);
		} catch (ImageFileFormatException ife) {
			throw new OperationLocationException(
					"Filesystem: Image File Error", ife);
		} catch (GeneralSecurityException sse) {
			throw new OperationLocationException(
					"Filesystem: GeneralSecurityException Error", sse);
		}
	}

    @Override
	public void beginSession() {	}

    @Override
	public void endSession() { }

    @Override
	public void initialiseBackup(ImageFileInfo imageFileInfo)
		throws OperationLocationException { 
		// The name is checked for existing entries too, so a name that fails the probe throws
		// before any path is set.
		if (!isValidEntry(imageFileInfo))
		{
			throw new IllegalArgumentException("Invalid display name");
		}

		if (imageFileInfo.isNew())
		{
			
			// Scheduled entries go to the scheduled subfolder. The extension is added here, so a
			// display name of daily becomes daily.sbf.
			File newFile = new File(
					imageFileInfo.isScheduled() ? this.schedulePath : this.basePath,
					imageFileInfo.getDisplayName() + DEFAULT_EXTENTION);
			try {
				// The canonical path becomes the location id, whereas entries found by
				// buildEntries use File.toString as their id.
				imageFileInfo.setLocationId(newFile.getCanonicalPath());
			} catch (IOException e) {
				throw new IllegalStateException("Cannot build new file path");
			}
			// New files from this location start out marked as not key-encrypted.
			imageFileInfo.setEncryptedWithKey(false);		
			imageFileInfo.setLocalFile(newFile);
		}
	}

    @Override
	public void initialiseRestore(ImageFileInfo imageFileInfo)
		throws OperationLocationException
	{
		try {
			ImageFileRecognizer reocgnizer = 
					new ImageFileRecognizer(imageFileInfo);
			reocgnizer.ensureValid();
		} catch (IOException ioe) {
			throw new OperationLocationException(
					"Filesystem: IO Error", ioe);
		} catch (ImageFileFormatException ife) {
			throw new OperationLocationException(
					"Filesystem: Image File Error", ife);
		}
	}

    @Override
	public void beginBackup(ImageFileInfo entry) { }

    @Override
	public void beginRestore(ImageFileInfo entry) { }

    @Override
	public void backupComplete(ImageFileInfo entry, OperationResult.Status status)
	{
		if (status == OperationResult.Status.Success)
		{
			// Only a successful backup refreshes the file's modified time and records its final
			// length on the entry.
			entry.getLocalFile().setLastModified(System.currentTimeMillis());
			entry.setSize(entry.getLocalFile().length());
		}
	}
    
    @Override
    public void removeFailedEntry(ImageFileInfo imageFileInfo) {
    	// A failed backup is handled by deleting its local file, the same as a normal removal.
    	removeEntry(imageFileInfo);
    }

    @Override
	public void restoreComplete(ImageFileInfo entry, OperationResult.Status status) { }

    @Override
	public void removeEntry(ImageFileInfo imageFileInfo) {
		// The delete result is ignored, so a file that is already gone raises no error.
		imageFileInfo.getLocalFile().delete();
	}

	public IImageReaderBuilder createImageReaderBuilder() {
		return new FileImageReaderBuilder();
	}

	public IImageWriterBuilder createImageWriterBuilder() {
		return new FileImageWriterBuilder();
	}

	/*
	 * Internal workers
	 */
	private List<ImageFileInfo> buildEntries()
		throws OperationLocationException
	{
		List<ImageFileInfo> entries = new ArrayList<ImageFileInfo>();
		
		for (File path : this.searchPaths) {
			File[] files = path.listFiles(getBackupFileFilter());
			
			// listFiles returns null when the folder is missing or is not a directory, so that
			// folder is skipped.
			if (files == null) {
				continue;
			}
			
			for (File file : files) {
				// Every listed name ends in .sbf, so a dot is always found; the last dot is used,
				// so a.b.sbf yields the display name a.b.
				int extPos = file.getName().lastIndexOf(".");
				String displayName =
						file.getName().substring(0, extPos);
				
			    ImageFileInfo imageFileInfo = new ImageFileInfo(
			    		displayName,
			    		file.toString(),
			    		file.lastModified(),
			    		file.length(),
			    		path == this.schedulePath,
			    		file);
			    
			    boolean add = false;
				
			    try {
			    	ImageFileRecognizer reocgnizer = 
			    			new ImageFileRecognizer(imageFileInfo);
				    // Files the recognizer rejects, or that fail to read, are left out instead of
				    // failing the whole scan.
				    add = reocgnizer.isValid();
				    if (add)
				    {
				    	imageFileInfo.setCompressed(
				    			reocgnizer.isCompressed());
				    	imageFileInfo.setEncryptedWithPassword(
				    			reocgnizer.isEncrypted());
				    	imageFileInfo.setEncryptedWithKey(
				    			reocgnizer.isEncryptedWithKey());
				    }

			    } catch (IOException ioe) {
				    add = false;
			    } catch (ImageFileFormatException ife) {
				    add = false;
			    }
			    
			    if (add)
			    {
			    	entries.add(imageFileInfo);
			    }
			}
		}
		
		return entries;
	}
	
	public static FilenameFilter getBackupFileFilter() {
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// The match is case-sensitive, so a file named X.SBF is not listed.
				return name.endsWith(DEFAULT_EXTENTION);
			}
		};
		return filter;
	}
}
