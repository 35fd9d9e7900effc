/*
 * Action applied to a single IOperationLocation; OperationLocationAsyncHelper runs one through an
 * OperationAsyncTask.
 */
package com.belvirix.backup.location;

import com.belvirix.util.ActionUnary;

public interface OperationLocationAction extends ActionUnary<IOperationLocation> {}
