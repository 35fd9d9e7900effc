/*
 * Shared predicates for every entry, scheduled entries only, and manual entries, meaning those not
 * scheduled.
 */
package com.belvirix.backup.location;

import com.belvirix.util.Predicate;

public class ImageFileInfoFilter {
	public static Predicate<ImageFileInfo> All = new ImageFileInfoFilterAll();

	public static Predicate<ImageFileInfo> Scheduled = new ImageFileInfoFilterScheduled();

	public static Predicate<ImageFileInfo> Manual = new ImageFileInfoFilterManual();
}
