/*
 * Returns the same Context, given at construction, on every get call.
 */
package com.belvirix.guice;

import android.content.Context;

import com.google.inject.Provider;

public class ContextProvider implements Provider<Context> {
	private final Context context;

	public ContextProvider(final Context context) {
		this.context = context;
	}

	@Override
	public Context get() {
		return context;
	}
}
