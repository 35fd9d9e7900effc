/*
 * Maps old row ids to the URIs they received on restore, keyed first by base URI and then by old
 * id.
 */
package com.belvirix.backup.content;

import android.net.Uri;

import java.util.HashMap;

public class ContentUriMap implements IContentUriMap {
	private HashMap<Uri, HashMap<String, Uri>> uriMap;
	
	public ContentUriMap() {
		uriMap = new HashMap<Uri, HashMap<String, Uri>>();
	}

	@Override
	public void addUri(Uri baseUri, String oldId, Uri newUri) {
		// Creates the per-base map on first use; adding the same old id again replaces the earlier
		// URI.
		if (!uriMap.containsKey(baseUri)) {
			uriMap.put(baseUri, new HashMap<String, Uri>());
		}
		
		uriMap.get(baseUri).put(oldId, newUri);
	}
	
	@Override
	public String getNewId(Uri baseUri, String oldId) {
		Uri uri = getNewUri(baseUri, oldId);
		
		if (uri == null) {
			throw new IllegalStateException("Unable to find new uri for " + baseUri + ":" + oldId);
		}

		// The new id is the last path segment; for example, a new URI ending in /items/42 gives
		// 42.
		return uri.getLastPathSegment();
	}

	@Override
	public Uri getNewUri(Uri baseUri, String oldId) {
		HashMap<String, Uri> idMap = uriMap.get(baseUri);
		if (idMap == null) {
			return null;
		}
		return idMap.get(oldId);
	}
	
	@Override
	public boolean uriExists(Uri baseUri, String oldId) {
		// Unlike getNewId, this never throws for an unknown base URI or id.
		return uriMap.containsKey(baseUri) && uriMap.get(baseUri).containsKey(oldId);
	}
}
