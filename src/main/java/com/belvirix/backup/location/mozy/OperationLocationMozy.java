/*
 * Mozy location in which every method answers with a fixed value. It reports itself disabled,
 * unavailable and unconfigured, yet configurable and in need of a network, and it returns false
 * for every entry check, credential and password. Entry lists, the config source and both image
 * builders come back as null, and the session, backup, restore and removal hooks do nothing.
 */
package com.belvirix.backup.location.mozy;

import android.content.Context;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.configuration.IConfigSource;
import com.belvirix.util.Predicate;

import java.util.List;

public class OperationLocationMozy implements IOperationLocation {
	@Override
	public OperationLocationType getType() {
		return OperationLocationType.Mozy;
	}

	@Override
	public boolean isEnabled() {
		// isEnabled and isAvailable both return false whatever the context.
		return false;
	}

	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public boolean isConfigured() {
		return false;
	}

	@Override
	public boolean isConfigurable() {
		// Returns true even though authenticateCredentials returns false for any input, so no
		// credentials are ever accepted.
		return true;
	}

	@Override
	public boolean isValidEntry(ImageFileInfo imageFileInfo) {
		return false;
	}

	@Override
	public boolean authenticateCredentials(String username, String password)
			throws OperationLocationException {
		return false;
	}
	
	@Override
	public boolean requiresNetwork() {
		return true;
	}

	@Override
	public List<ImageFileInfo> getAllEntries()
			throws OperationLocationException {
		// Returns null rather than an empty list, so callers need a null check before iterating;
		// getEntries does the same and ignores its filter.
		return null;
	}

	@Override
	public List<ImageFileInfo> getEntries(Predicate<ImageFileInfo> filter) 
			throws OperationLocationException {
		return null;
	}

	@Override
	public IConfigSource getConfigSource() {
		// With no config source, isConfigured stays false and no settings are kept.
		return null;
	}

	@Override
	public void beginSession() throws OperationLocationException {	}

	@Override
	public void endSession() throws OperationLocationException { }

	@Override
	public void initialiseBackup(ImageFileInfo imageFileInfo) throws OperationLocationException { }

	@Override
	public void initialiseRestore(ImageFileInfo imageFileInfo) throws OperationLocationException { }

	@Override
	public void beginBackup(ImageFileInfo entry) throws OperationLocationException { }

	@Override
	public void beginRestore(ImageFileInfo entry) throws OperationLocationException { }

	@Override
	public void backupComplete(ImageFileInfo entry, OperationResult.Status status) throws OperationLocationException { }

	@Override
	public void removeFailedEntry(ImageFileInfo imageFileInfo) throws OperationLocationException {
	}
	
	@Override
	public void restoreComplete(ImageFileInfo entry, OperationResult.Status status) throws OperationLocationException { }

	@Override
	public void removeEntry(ImageFileInfo imageFileInfo) throws OperationLocationException { }

	@Override
	public IImageReaderBuilder createImageReaderBuilder() {
		// Both builders are null, so no image can be read or written through this location.
		return null;
	}

	@Override
	public IImageWriterBuilder createImageWriterBuilder() {
		return null;
	}

	@Override
	public boolean checkPassword(ImageFileInfo imageFileInfo, byte[] salt, String password) throws OperationLocationException {
		return false;
	}
}
