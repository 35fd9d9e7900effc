/*
 * Predicate accepting only entries whose scheduled flag is true, as set at creation or by
 * setScheduled.
 */
package com.belvirix.backup.location;

import com.belvirix.util.Predicate;

public class ImageFileInfoFilterScheduled implements Predicate<ImageFileInfo> {
	@Override
	public boolean apply(ImageFileInfo entry) {
		return entry.isScheduled();
	}
}
