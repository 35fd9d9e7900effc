/*
 * Marker type for index building; it adds nothing beyond IIndexOperation.
 */
package com.belvirix.backup.engine;

public interface IIndexBuildOperation extends IIndexOperation {

}
