/*
 * Index operation that also needs an image reader, supplied through a setter.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.imagefile.storage.IImageReader;

public interface IIndexBuildAndLoadOperation extends IIndexOperation {
	void setImageReader(IImageReader imageReader);
}
