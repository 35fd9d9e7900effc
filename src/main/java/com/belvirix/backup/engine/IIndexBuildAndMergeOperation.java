/*
 * Index build operation that is also given an existing index to merge.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Index;

public interface IIndexBuildAndMergeOperation extends IIndexBuildOperation {
	void setIndexToMerge(Index index);
}
