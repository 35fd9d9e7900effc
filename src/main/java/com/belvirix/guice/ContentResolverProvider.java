/*
 * Returns the ContentResolver of the injected Context, looked up again on each get call, so the
 * injector also needs a Context binding.
 */
package com.belvirix.guice;

import android.content.ContentResolver;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class ContentResolverProvider implements Provider<ContentResolver> {

	@Inject
	protected Context context;
	
	@Override
	public ContentResolver get() {
		return context.getContentResolver();
	}

}
