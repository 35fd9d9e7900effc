/*
 * Licensing variant that reports the app as authorised but, when asked to authorise, opens
 * SonyEricssonLockActivity for a result under the caller's request code. That activity always
 * answers with result code 0. displayLicense shows nothing.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.operationcontext.IOperationContext;

public class SonyEricssonLicenseManager implements ILicenseManager {
	/**
	 * Marked for Guice injection so an injector can construct it, supplying an IOperationContext.
	 */
	@Inject
	public SonyEricssonLicenseManager(IOperationContext operationContext) {
	}
	
	public boolean isAuthorised(Activity context) {
		return true;
	}

	public void doAuthorisation(Activity context, int requestCode) {
		Intent intent = new Intent(context.getApplicationContext(), SonyEricssonLockActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void displayLicense(Activity context) {
	}
}
