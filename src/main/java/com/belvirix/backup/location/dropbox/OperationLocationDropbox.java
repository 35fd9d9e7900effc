/*
 * Implements the backup location interface for the Dropbox type using fixed results only. The
 * session, backup, restore and entry-removal calls do nothing. The listing, builder and
 * config-source calls return null, and the check methods return false. It reports itself as
 * configurable and as needing the network, yet also as not configured, not available and not
 * enabled.
 */
package com.belvirix.backup.location.dropbox;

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

public class OperationLocationDropbox implements IOperationLocation {

	@Override
	public void beginSession() throws OperationLocationException {
	}

	@Override
	public void endSession() throws OperationLocationException {
	}

	@Override
	public OperationLocationType getType() {
		// The location type that callers use to tell this location apart from others.
		return OperationLocationType.Dropbox;
	}

	@Override
	public boolean authenticateCredentials(String email, String password)
			throws OperationLocationException {
		// Rejects every email and password pair, whatever is passed.
		return false;
	}

	@Override
	public List<ImageFileInfo> getEntries(Predicate<ImageFileInfo> where)
			throws OperationLocationException {
		// Returns null rather than an empty list, so a caller must test for null before iterating.
		return null;
	}

	@Override
	public void initialiseBackup(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public void backupComplete(ImageFileInfo entry, OperationResult.Status status)
			throws OperationLocationException {
	}

	@Override
	public void initialiseRestore(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public void restoreComplete(ImageFileInfo entry, OperationResult.Status status)
			throws OperationLocationException {
	}

	@Override
	public List<ImageFileInfo> getAllEntries() throws OperationLocationException {
		// Same as getEntries: null, not an empty list.
		return null;
	}

	@Override
	public void removeEntry(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public void removeFailedEntry(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public boolean isValidEntry(ImageFileInfo entry) {
		return false;
	}

	@Override
	public boolean checkPassword(ImageFileInfo entry, byte[] keyMaterial,
			String password) throws OperationLocationException {
		// Reports every password as wrong for any entry and key material.
		return false;
	}

	@Override
	public void beginBackup(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public void beginRestore(ImageFileInfo entry)
			throws OperationLocationException {
	}

	@Override
	public IImageReaderBuilder createImageReaderBuilder() {
		return null;
	}

	@Override
	public IImageWriterBuilder createImageWriterBuilder() {
		return null;
	}

	@Override
	public IConfigSource getConfigSource() {
		return null;
	}

	@Override
	public boolean isConfigurable() {
		// Configurable and network-bound, even though isConfigured, isAvailable and isEnabled
		// below all return false.
		return true;
	}

	@Override
	public boolean requiresNetwork() {
		return true;
	}

	@Override
	public boolean isConfigured() {
		return false;
	}

	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

}
