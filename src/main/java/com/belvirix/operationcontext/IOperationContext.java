package com.belvirix.operationcontext;

import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationComplete;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;

/**
 * Provides a state engine to find and update the current operation information including progress
 * and errors.
 *
 */
public interface IOperationContext {

	/**
	 * Resets the entire operation context ready for a new operation to be set.
	 */
	public void cancelCurrentSetting();
	
	/**
	 * Sets the current operation location
	 * 
	 * @param operationLocation The location to use for the current operation.
	 * @param indexComplete The event to fire once the index has been determined.
	 * @throws OperationLocationException Any error loading the location.
	 */
	public void locationChoosen(IOperationLocation operationLocation, 
			IOperationLocationComplete indexComplete) throws OperationLocationException;
	
	/**
	 * Set's the operation type.
	 * 
	 * @param operationType The operation type for the current operation.
	 */
	public void operationChoosen(OperationType operationType);
	
	/**
	 * Get's the current operation type.
	 * 
	 * @return The current operation type.
	 */
	public OperationType getCurrentOperationType();
	
	/**
	 * Initialises the current operation context object ready to back up to the 
	 * given image file.
	 * 
	 * @param imageFileInfo
	 * @throws OperationLocationException Any error occuring in processing the image file.
	 */	
	public void initialiseBackup(ImageFileInfo imageFileInfo) 
			throws OperationLocationException;
	
	/**
	 * Initialises the current operation context object ready to restore 
	 * the given image file.
	 * 
	 * @param imageFileInfo
	 * @throws OperationLocationException Any error occuring in processing the image file.
	 */
	public void initialiseRestore(ImageFileInfo imageFileInfo) 
			throws OperationLocationException;
	
	/**
	 * Looks in the location to restore and find all images for that location. 
	 * If only one image is found, it is used straight away if not, the list 
	 * is made available through a property that can be strongly typed to a 
	 * list object.
	 * 
	 * @param indexComplete The event to fire when the index is available.
	 */
	public void buildIndex(final IIndexComplete indexComplete) throws Exception;

	/**
	 * Looks in the location to restore and find all images for that location. 
	 * If only one image is found, it is used straight away if not, the list 
	 * is made available through a property that can be strongly typed to a 
	 * list object and then loads the image.
	 * 
	 * @param indexComplete The event to fire when the index is available.
	 */
	public void buildAndLoadIndex(final IIndexComplete indexComplete) 
			throws Exception;
	
	/**
	 * Looks in the location to restore and find all images for that location. 
	 * If only one image is found, it is used straight away if not, the list 
	 * is made available through a property that can be strongly typed to a 
	 * list object.
	 * 
	 * @param indexComplete The event to fire when the index is available.
	 */
	public void buildAndMergeIndex(final IIndexComplete indexComplete, 
			final Index index) throws Exception; 
	
	/**
	 * Loads the image based on current image file info in the context. 
	 * 
	 * @param indexComplete
	 */
	public void loadIndex(final IIndexComplete indexComplete) throws Exception;
	
	/**
	 * Asks the location for the chosen category to be purged.
	 * 
	 * @param categoryToPurge The category to purge
	 */
	public void purgeLocation(
			int categoryToPurge, final IOperationLocationComplete operationComplete);
	
	/**
	 * Starts a backup operation.
	 * 
	 * @param progressEvent Fired during the progress of the backup.
	 * @param completeEvent Fired when the backup is complete.
	 */
	public void startBackup(OperationProgressEvent progressEvent, 
			OperationCompleteEvent completeEvent) throws Exception;	
	
	/**
	 * Starts a backup operation while encrpyting the image.
	 * 
	 * @param salt
	 * @param passwordHash
	 * @param progressEvent Fired during the progress of the backup.
	 * @param completeEvent Fired when the backup is complete.
	 */
	public void startBackupWithEncryption(byte[] salt, byte[] passwordHash, 
			OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) 
					throws Exception;
	
	/**
	 * Starts a backup operation while encrpyting the image.
	 * 
	 * @param confirmationFile
	 * @param password
	 * @param progressEvent Fired during the progress of the backup.
	 * @param completeEvent Fired when the backup is complete.
	 */
	public void startBackupWithEncryption(byte[] confirmationFile, String password, 
			OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) 
					throws Exception;
	
	/**
	 * Starts a restore operation.
	 * 
	 * @param progressEvent Fired during the progress of the restore.
	 * @param completeEvent Fired when the restore is complete.
	 */
	public void startRestore(OperationProgressEvent progressEvent,
			OperationCompleteEvent completeEvent) throws Exception;
	
	/**
	 * Starts a restore operation.
	 * 
	 * @param progressEvent Fired during the progress of the restore.
	 * @param completeEvent Fired when the restore is complete.
	 */
	public void startRestoreWithEncryption(byte[] confirmationFile, 
			String password, OperationProgressEvent progressEvent,
			OperationCompleteEvent completeEvent) throws Exception;
	
	/**
	 * Starts a restore operation.
	 * 
	 * @param progressEvent Fired during the progress of the restore.
	 * @param completeEvent Fired when the restore is complete.
	 */
	public void startRestoreWithEncryption(byte[] confirmationFile, 
			byte[] usersConfirmationBytes, OperationProgressEvent progressEvent,
			OperationCompleteEvent completeEvent) throws Exception;
	
	/**
	 * Cancels the current operation.
	 */
	public void cancelOperation();
	
	/**
	 * Registers a listener with the context to fire when the operation has 
	 * new progress to report.	
	 * 
	 * @param listener
	 */
	public void registerOnProgress(OperationProgressEvent listener);
	
	/**
	 * Unsubscribes any current Progress listeners.
	 */
	public void unregisterOnProgress();
	
	/**
	 * Registers a listener with the context to fire when the operation has 
	 * completed.
	 * 
	 * @param listener
	 */
	public void registerOperationComplete(OperationCompleteEvent listener);
	
	/**
	 * Unregisters the operation complete listener..
	 */
	public void unregisterOperationComplete();
	
	/**
	 * Registers the index complete listener.
	 * 
	 * @param listener
	 */
	public void registerIndexCompleteEvent(IIndexComplete listener);
		
	/**
	 * @return true if the operation is being cancelled, false otherwise.
	 */
	public boolean isCancelling();
	
	/**
	 * true if an operation has been set.
	 */
	public boolean isInitialised();
	
	/**
	 * true if the index has been populated.
	 * 
	 * @return true is available.
	 */
	public boolean isIndexAvailable();
	
	/**
	 * True when a location has been chosen for the current operation, which the location callers
	 * need before building, loading or purging an index.
	 */
	public boolean isLocationAvailable();
	
	/**
	 * Returns the location given to locationChoosen, or null after cancelCurrentSetting has reset
	 * the context.
	 */
	public IOperationLocation getCurrentLocation();
	
	/**
	 * Returns the index produced by the build, load or merge calls; null until one of them has
	 * completed.
	 */
	public Index getCurrentIndex();
	
	/**
	 * Returns the image file passed to initialiseBackup or initialiseRestore, or null if neither
	 * has been called since the last reset.
	 */
	public ImageFileInfo getCurrentImageFileInfo();
	
	/**
	 * True once the current operation has finished, whether it ended by completing, failing or
	 * being cancelled is reported through the complete event.
	 */
	public boolean isComplete();
	
	/**
	 * Declared here so implementations give a readable summary of the current state for logging.
	 */
	public String toString();
	
	/**
	 * The category the operation works on; a fresh context starts with the internal category.
	 */
	public Category getCurrentCategory();
	
	/**
	 * True while a backup or restore started by one of the start methods is still running.
	 */
	public boolean inProgress();

	/**
	 * True while a build, load or merge of the index is running and before the index complete
	 * event has fired.
	 */
	public boolean isIndexing();
}
