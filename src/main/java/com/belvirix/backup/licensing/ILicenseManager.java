/*
 * Contract for a build's licensing: report whether the app is authorised, start an authorisation
 * flow whose result returns under the given request code, and show license details.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;

public interface ILicenseManager {
	public boolean isAuthorised(Activity context);
	
	public void doAuthorisation(Activity context, int requestCode);
	
	public void displayLicense(Activity context);
}
