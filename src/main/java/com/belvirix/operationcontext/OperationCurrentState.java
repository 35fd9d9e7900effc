/*
 * Holds the changing state of one backup or restore operation: its lifecycle state, operation
 * type, chosen location, index, image file info, category and the running operation. Setting a
 * location also creates the image reader and writer builders from it, so those builders follow
 * whichever location was last set. reset puts the fields back to the values a new operation starts
 * from.
 */
package com.belvirix.operationcontext;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.engine.IOperation;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;

public class OperationCurrentState {
	private OperationState state;
	private Index index;
	private ImageFileInfo imageFileInfo;
	private OperationType operationType;
	private IOperationLocation location;
	private Category category;
	private IOperation operationInProgress;
	/**
	 * Both builders come only from setLocation, which has no separate setters.
	 */
	private IImageReaderBuilder imageReaderBuilder;
	private IImageWriterBuilder imageWriterBuilder;
	
	/**
	 * Resets the entire operation context ready for a new operation.
	 */
	public void reset(){
		// A new operation starts in CREATED with the Internal category, type NotSet, and no index,
		// image file or running operation.
		state = OperationState.CREATED;
		index = null;
		imageFileInfo = null;
		category = Category.Internal;
		operationType = OperationType.NotSet;
		location = null;
		setOperationInProgress(null);
	}
	
	public void setIndex(Index index) {
		this.index = index;
	}

	public Index getIndex() {
		return index;
	}

	public void setState(OperationState state) {
		this.state = state;
	}

	public OperationState getState() {
		return state;
	}

	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}

	public OperationType getOperationType() {
		return operationType;
	}

	public void setImageFileInfo(ImageFileInfo imageFileInfo) {
		this.imageFileInfo = imageFileInfo;
	}

	public ImageFileInfo getImageFileInfo() {
		return imageFileInfo;
	}

	public void setLocation(IOperationLocation location) {
		this.location = location;
		
		if (null != location)
		{
			// Each non-null location replaces both builders with ones it creates.
			imageReaderBuilder = location.createImageReaderBuilder();
			imageWriterBuilder = location.createImageWriterBuilder();
		}else
		{
			// Clearing the location clears both builders, so their getters return null until
			// another location is set.
			imageReaderBuilder = null;
			imageWriterBuilder = null;
		}
	}

	public IOperationLocation getLocation() {
		return location;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
	
	public Category getCategory() {
		return category;
	}

	public void setOperationInProgress(IOperation operationInProgress) {
		this.operationInProgress = operationInProgress;
	}

	public IOperation getOperationInProgress() {
		return operationInProgress;
	}
	
	/**
	 * Returns the builder created by the last non-null location passed to setLocation, or null.
	 */
	public IImageReaderBuilder getImageReaderBuilder() {
		return imageReaderBuilder;
	}
	
	public IImageWriterBuilder getImageWriterBuilder() {
		return imageWriterBuilder;
	}
}
