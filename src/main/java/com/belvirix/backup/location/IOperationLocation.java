package com.belvirix.backup.location;

import android.content.Context;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.configuration.IConfigSource;
import com.belvirix.util.Predicate;

import java.util.List;

/**
 * A backup destination: its state checks, session and backup or restore lifecycle, entry listing
 * and removal, and image reader and writer builders.
 */
public interface IOperationLocation {
	/**
	 * Gets the type of the device.
	 * @return The device type.
	 */
	OperationLocationType getType();

	/**
	 * Checks if the backup location is available for use.
	 * @param context The application context
	 * @return True if the backup location is available for use.
	 */
	boolean isAvailable(Context context);

	/**
	 * Checks if the backup location has been configured.
	 * @return True if the backup location has been configured.
	 */
	boolean isConfigured();

	/**
	 * Checks if this backup location can be configured.
	 * @return True if this backup location can be configured.
	 */
	boolean isConfigurable();
	
	
	/**
	 * Checks if this backup location is enabled.
	 * @return True if this backup location is enabled.
	 */
	boolean isEnabled();

	/**
	 * Checks if the backup location requires connectivity with a network.
	 * @return True if the backup location requires connectivity with a network.
	 */
	boolean requiresNetwork();

	/**
	 * Gets the configuration source for this backup location.
	 * @return The configuration source.
	 */
	IConfigSource getConfigSource();

	/**
	 * Checks if the supplied password is valid for the image file info.
	 * @param entry The image entry info.
	 * @param serializedModel The serialized model data from the header of the image file.
	 * @param password The password.
	 * @return True if the provided password is valid.
	 */
	boolean checkPassword(ImageFileInfo entry, byte[] serializedModel, String password) throws OperationLocationException;

	/**
	 * Begins a backup session.
	 */
	void beginSession() throws OperationLocationException;

	/**
	 * Ends a backup session.
	 */
	void endSession() throws OperationLocationException;

	/**
	 * Gets all archive files at the backup location.
	 * @return The list of backup file info.
	 */
	public List<ImageFileInfo> getAllEntries() throws OperationLocationException;

	/**
	 * Gets archive files at the backup location matching a predicate.
	 * @param filter The criteria to filter elements by.
	 * @return The list of backup file info.
	 */
	public List<ImageFileInfo> getEntries(Predicate<ImageFileInfo> filter) throws OperationLocationException;

	/**
	 * Checks if ImageFileInfo is a valid entry for this backup location.
	 * @param imageFileInfo The image file information.
	 * @return True if imageFileInfo is valid for this location.
	 */
	public boolean isValidEntry(ImageFileInfo imageFileInfo);
	
	/**
	 * Authenticates using username and password credentials.
	 * @param bindUrl The url to attempt to connect to.
	 * @param credentials The credentials.
	 * @return True if auth was successful.
	 */
	boolean authenticateCredentials(String bindUrl, String credentials) throws OperationLocationException;

	/**
	 * Initialises a restore operation to this backup location.
	 * @n.b. this should initialise access to the file only, not attempt to restore data.
	 * @param entry The image info to restore.
	 */
	void initialiseRestore(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Begins a restore operation to this backup location.
	 * @param entry The image info to restore.
	 */
	void beginRestore(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Method called when a restore is completed.
	 * @param entry The image info to restore.
	 * @param status The operation status result.
	 */
	void restoreComplete(ImageFileInfo entry, OperationResult.Status status) throws OperationLocationException;

	/**
	 * Initialises a backup operation to this backup location.
	 * @n.b. this should initialise access to the file only, not attempt to backup data.
	 * @param entry The image info to backup.
	 */
	void initialiseBackup(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Begins a backup operation to this backup location.
	 * @param entry The image info to backup.
	 */
	void beginBackup(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Method called when a backup is completed.
	 * @param entry The image info to backup.
	 * @param status The operation status result.
	 */
	void backupComplete(ImageFileInfo entry, OperationResult.Status status) throws OperationLocationException;

	/**
	 * Method called when a failed backup is complete.
	 * @param entry The image info for the failed backup.
	 */
	void removeFailedEntry(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Removes a backup image file.
	 * @param entry The image file.
	 */
	void removeEntry(ImageFileInfo entry) throws OperationLocationException;

	/**
	 * Creates an image reader builder.
	 * @return An image reader builder.
	 */
	IImageReaderBuilder createImageReaderBuilder();

	/**
	 * Creates an image writer builder.
	 * @return An image writer builder.
	 */
	IImageWriterBuilder createImageWriterBuilder();
}
