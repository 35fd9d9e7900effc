/*
 * Parameterless callback whose execute may throw any exception.
 */
package com.belvirix.util;

public interface Action {
	public void execute() throws Exception;
}
