package com.belvirix.backup.logs;

/**
 * One stored line of the operation log, as read back by OperationLogManager.getLog.
 */
public class OperationLogEntry {
	private final int id;
	private final String tag;
	private final String message;
	private final int level;
	private final long timestamp;

	/**
	 * Every field is set once here and never changes.
	 */
	public OperationLogEntry(int id, String tag, String message, int level, long timestamp) {
		this.id = id;
		this.tag = tag;
		this.message = message;
		this.level = level;
		this.timestamp = timestamp;
	}

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}
}
