/*
 * Inspector answer: Process keeps the content values, and Skip drops the entry.
 */
package com.belvirix.backup.content;

public enum ContentValuesResult {
	Process, Skip
}
