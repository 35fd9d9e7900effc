/*
 * Predicate accepting only entries whose scheduled flag is false, the inverse of the scheduled
 * filter.
 */
package com.belvirix.backup.location;

import com.belvirix.util.Predicate;

public class ImageFileInfoFilterManual implements Predicate<ImageFileInfo> {
	@Override
	public boolean apply(ImageFileInfo entry) {
		return !entry.isScheduled();
	}
}
