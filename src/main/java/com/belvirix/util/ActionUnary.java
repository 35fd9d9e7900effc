/*
 * Callback taking one argument of type T; execute may throw any exception.
 */
package com.belvirix.util;

public interface ActionUnary<T> {
	void execute(T t) throws Exception;
}
