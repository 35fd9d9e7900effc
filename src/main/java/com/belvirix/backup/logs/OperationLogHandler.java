package com.belvirix.backup.logs;

import com.google.inject.Inject;

import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Logging handler that writes each record it gets into the operation log; LogAuditOperation
 * attaches it to the app's package logger for the length of an operation.
 */
public class OperationLogHandler extends Handler {

	private final OperationLogManager operationLogManager;

	private final Formatter messageFormatter = new SimpleFormatter();

	/**
	 * Set while a record is being written, so a record logged by the writing itself (e.g. the log
	 * database being created) is dropped instead of written recursively.
	 */
	private final ThreadLocal<Boolean> publishing = new ThreadLocal<Boolean>();

	@Inject
	public OperationLogHandler(OperationLogManager operationLogManager) {
		this.operationLogManager = operationLogManager;
	}

	/**
	 * Synchronized, so records from different threads are written one at a time. The lock is
	 * reentrant, so the ThreadLocal is what stops a nested call on the same thread.
	 */
	@Override
	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record) || Boolean.TRUE.equals(publishing.get())) {
			return;
		}

		publishing.set(Boolean.TRUE);
		try {
			String loggerName = String.valueOf(record.getLoggerName());
			// The tag is the last part of the logger name. For example, "a.b.ProgressActivity"
			// gives "ProgressActivity". A name without a dot is kept whole.
			String tag = loggerName.substring(loggerName.lastIndexOf('.') + 1);
			String message = String.valueOf(messageFormatter.formatMessage(record));
			if (record.getThrown() != null) {
				message = message + ": " + record.getThrown();
			}

			operationLogManager.addNewOperationEntry(tag, message, record.getLevel().intValue());
		} catch (Exception e) {
			// The failure goes to the ErrorManager rather than to a logger, so it cannot loop back
			// here.
			reportError("Could not write the operation log", e, ErrorManager.WRITE_FAILURE);
		} finally {
			publishing.set(Boolean.FALSE);
		}
	}

	/**
	 * Each record is written at once and nothing is buffered, so flush and close have nothing to
	 * do.
	 */
	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
