/*
 * Tracks, per base URI, the new URI each old row id was restored to.
 */
package com.belvirix.backup.content;

import android.net.Uri;

public interface IContentUriMap {
	void addUri(Uri baseUri, String oldId, Uri newUri);
	String getNewId(Uri baseUri, String oldId);
	Uri getNewUri(Uri baseUri, String oldId);
	boolean uriExists(Uri baseUri, String oldId);
}
