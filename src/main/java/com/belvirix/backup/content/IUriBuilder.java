/*
 * Supplies the URI that a restore inserts into or updates.
 */
package com.belvirix.backup.content;

import android.net.Uri;

public interface IUriBuilder {
	Uri getUri();
}
