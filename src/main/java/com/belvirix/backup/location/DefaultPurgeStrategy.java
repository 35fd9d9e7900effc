package com.belvirix.backup.location;

import com.belvirix.util.Predicate;
import com.belvirix.util.PredicateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Keeps the newest numberOfFilesToKeep backups that match the filter and removes older ones;
 * entries outside the filter are never touched.
 */
public class DefaultPurgeStrategy implements IPurgeStrategy {
	private static Logger logger = Logger.getLogger(DefaultPurgeStrategy.class.getName());

	private final Predicate<ImageFileInfo> purgeFilter;
	private final int numberOfFilesToKeep;

	public DefaultPurgeStrategy(Predicate<ImageFileInfo> purgeFilter, int numberOfFilesToKeep) {
		this.purgeFilter = purgeFilter;
		this.numberOfFilesToKeep = numberOfFilesToKeep;
	}

	public void purge(IOperationLocation location)
			throws OperationLocationException {
		List<ImageFileInfo> entries = location.getEntries(purgeFilter);

		// With numberOfFilesToKeep at 0 and any matching entries, the get(-1) calls below throw,
		// so the count must be at least 1.
		if (entries.size() > numberOfFilesToKeep) {
			// Create a sorting criteria starting with most recent files first.
			Collections.sort(entries, new Comparator<ImageFileInfo>() {
				public int compare(ImageFileInfo entry1, ImageFileInfo entry2) {
					Long md1 = new Long(entry1.getModifiedDate());
					Long md2 = new Long(entry2.getModifiedDate());

					// md2 is compared with md1 to sort newest first.
					return md2.compareTo(md1);
				}
			});

			logger.finest("Purging all backups after " + entries.get(numberOfFilesToKeep - 1).getDisplayName());

			// Example: keep 3, dates 50, 40, 30, 30, 20; the cut-off is 30, so only 20 is removed
			// and four entries survive because of the tie.
			final long cutOff = entries.get(numberOfFilesToKeep - 1).getModifiedDate();

			// Find all remaining files with a date older than the last uer specified accepted file.
			// We use this and not size as it is possible that multiple files could share the same
			// date.
			List<ImageFileInfo> purgeList = PredicateUtils.filterList(entries, new Predicate<ImageFileInfo>() {
				public boolean apply(ImageFileInfo entry) {
					// Strictly less than, so every entry sharing the cut-off date is kept.
					return entry.getModifiedDate() < cutOff;
				}
			});

			// Destroy files.
			for (ImageFileInfo imageFileInfo : purgeList) {
				logger.finest("Purging " + imageFileInfo);
				location.removeEntry(imageFileInfo);
			}
		}
	}
}
