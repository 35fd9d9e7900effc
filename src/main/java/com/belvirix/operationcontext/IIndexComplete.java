package com.belvirix.operationcontext;

import com.belvirix.backup.index.Index;

/**
 * The event fired when indexing has completed.
 * 
 *
 */
public interface IIndexComplete {
	/**
	 * Called when indexing is complete and the index is ready to use.
	 * 
	 * @param index The newly built index
	 */
	public void indexComplete(Index index);
}
