/*
 * Licensing variant that treats every user as authorised: isAuthorised always returns true and
 * doAuthorisation returns at once without starting any screen. displayLicense shows the shared
 * license dialog with this build's activation string in the name field and an empty key field. The
 * alert's one OK button just closes it.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirix.backup.version.two.beta.R;

public class GarminLicenseManager implements ILicenseManager {
	
	public boolean isAuthorised(Activity context) {
		return true;
	}

	public void doAuthorisation(Activity context, int requestCode) {		
	}
	
	@Override
	public void displayLicense(Activity context){
		LayoutInflater factory = context.getLayoutInflater();
		
    	View dialogView = factory.inflate(R.layout.dialog_license, (ViewGroup)context.findViewById(R.id.dialog_about_root));
    	
    	TextView name = (TextView) dialogView.findViewById(R.id.name);
    	TextView key = (TextView) dialogView.findViewById(R.id.key);
    	name.setText(R.string.activate_garmin_license);
    	// No stored key exists in this variant, so the key line stays blank.
    	key.setText("");
    	
		AlertDialog.Builder builder =  new AlertDialog.Builder(context);
		builder.setView(dialogView);
		builder.setTitle(R.string.license_title);
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
