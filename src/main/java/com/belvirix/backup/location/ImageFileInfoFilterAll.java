/*
 * Predicate accepting every entry regardless of its fields.
 */
package com.belvirix.backup.location;

import com.belvirix.util.Predicate;

public class ImageFileInfoFilterAll implements Predicate<ImageFileInfo> {
	@Override
	public boolean apply(ImageFileInfo entry) {
		return true;
	}
}
