/*
 * Operation that works from given image file info and exposes its resulting Index through
 * getIndex.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

public interface IIndexOperation extends IOperation {

	Index getIndex();

	void setImageFileInfo(ImageFileInfo imageFileInfo);

}
