/*
 * Writes each log entry as one line made of the tag, then " -> ", then the message, and flushes
 * once after the whole list.
 */
package com.belvirix.backup.logs;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

public class OperationLogPrinter {
	
	private PrintWriter printWriter;
	
	public OperationLogPrinter(Writer writer) {
		printWriter = new PrintWriter(writer);	
	}
	
	public void print(List<OperationLogEntry> entries) {		
		for(OperationLogEntry entry : entries) {
			printEntry(entry);
		}
		
		// PrintWriter records write errors in its error flag instead of throwing them.
		printWriter.flush();
	}
	
	private void printEntry(OperationLogEntry entry) {
		printWriter.write(entry.getTag());
		printWriter.write(" -> ");
		printWriter.write(entry.getMessage()+ "\n");		
	}
}
