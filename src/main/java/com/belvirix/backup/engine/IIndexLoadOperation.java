/*
 * Index operation that reads from an image, taking its reader through a setter.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.imagefile.storage.IImageReader;

public interface IIndexLoadOperation extends IIndexOperation {
	void setImageReader(IImageReader imageReader);
}
