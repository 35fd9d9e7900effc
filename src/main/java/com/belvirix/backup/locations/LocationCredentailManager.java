/*
 * Opens the account setup screen for a storage location that needs credentials, launching it for a
 * result under the caller's request code. Only BoxNet has such a screen. Device, storage card and
 * every other type, including any type added later, raise NullPointerException with a message
 * naming the case.
 */
package com.belvirix.backup.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.settings.online.OnlineProviderBox;

public class LocationCredentailManager {

	
	private final Context context;
	
	@Inject
	public LocationCredentailManager(Context context) {
		this.context = context;
	}
	
	public void displayCredentialUi(Activity activity, OperationLocationType type, int requestCode) throws NullPointerException{
		
		switch (type) {
		case FilesystemDevice: 
			throw new NullPointerException("No credentails needed for device");
		case FilesystemSdCard: 
			throw new NullPointerException("No credentails needed for storage card");
		case BoxNet:
			Intent boxIntent = new Intent(context, OnlineProviderBox.class);
			activity.startActivityForResult(boxIntent, requestCode);
			break;
		default:
			throw new NullPointerException("Cannot find location type for " + type.toString());
		}
		
	}
}
