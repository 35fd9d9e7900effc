package com.belvirix.diagnostic;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Sends java.util.logging records to the Android log (LogCat) under one tag; the name of the
 * logger that wrote a record leads its message.
 */
public class LogCatHandler extends Handler {

	private final String tag;

	private final Formatter messageFormatter = new SimpleFormatter();

	public LogCatHandler(String tag) {
		this.tag = tag;
	}

	@Override
	public void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}

		String loggerName = String.valueOf(record.getLoggerName());
		StringBuilder message = new StringBuilder();
		message.append(loggerName.substring(loggerName.lastIndexOf('.') + 1));
		message.append(": ");
		message.append(messageFormatter.formatMessage(record));

		if (record.getThrown() != null) {
			StringWriter stackTrace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(stackTrace));
			message.append('\n').append(stackTrace);
		}

		Log.println(getPriority(record.getLevel()), tag, message.toString());
	}

	/**
	 * SEVERE is an error, WARNING a warning, INFO information, CONFIG and FINE debug, and the
	 * finer levels verbose.
	 */
	private static int getPriority(Level level) {
		int value = level.intValue();
		if (value >= Level.SEVERE.intValue()) {
			return Log.ERROR;
		}
		if (value >= Level.WARNING.intValue()) {
			return Log.WARN;
		}
		if (value >= Level.INFO.intValue()) {
			return Log.INFO;
		}
		if (value >= Level.FINE.intValue()) {
			return Log.DEBUG;
		}
		return Log.VERBOSE;
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
