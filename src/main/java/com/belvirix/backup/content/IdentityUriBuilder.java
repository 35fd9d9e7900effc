/*
 * Hands back the Uri supplied at construction, without building or altering it.
 */
package com.belvirix.backup.content;

import android.net.Uri;

public class IdentityUriBuilder implements IUriBuilder {
	Uri uri;
	
	public IdentityUriBuilder(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

}
