/*
 * Checks numeric license keys offline. isLicenseValid checks the name and key the user enters and,
 * if accepted, saves both to the app's private preferences. isAuthorised later rereads the saved
 * key and repeats the same check. authoriseProduct rejects codes below 1,000,000 or on the blocked
 * list, then processLicenseCode reverses the cut rotations and compares the top bits with
 * thisProductID. doAuthorisation hands key entry to a separate activity.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirix.backup.version.two.beta.R;

import java.util.logging.Logger;

public class SpriteLicenseManager implements ILicenseManager {
	private static Logger logger = Logger.getLogger(SpriteLicenseManager.class
			.getName());
	
	/**
	 * Number of rounds in unCut, which reads cutPoints at indexes 31 down to 0.
	 */
	private static final int iterations = 32;

	/**
	 * Count of one-bit left rotations applied in each round of unCut.
	 */
	private int[] cutPoints = { 27, 17, 1, 25, 11, 12, 7, 17, 29, 4, 21, 19,
			20, 28, 12, 21, 26, 19, 23, 16, 21, 16, 10, 16, 31, 2, 15, 22, 13,
			16, 15, 18, 4, 19, 10, 8, 6, 30, 23, 28, 7, 24, 12, 27, 20, 9, 11,
			4, 7, 4, 15, 26, 12, 1, 20, 30, 8, 8, 16, 18, 13, 3, 23 };

	/**
	 * Codes refused even when they would otherwise decode correctly.
	 */
	private int[] badLicenseCodes = { 415268843 };

	/**
	 * Value that bits 20 to 31 of a decoded code must equal.
	 */
	private int thisProductID = 769;
	
	public boolean isAuthorised(Activity context) {
		logger.info("Is product authorised?");

		SharedPreferences prefs = context.getSharedPreferences(
				"belvirix.backup", Activity.MODE_PRIVATE);

		boolean valid = false;
		// A missing key reads as an empty string.
		String key = prefs.getString("key", "");
		
		if(key != ""){
			try{
				// A stored value that is not a number throws here and leaves valid false.
				long siteKey = Long.parseLong(key);
				valid = authoriseProduct(thisProductID, siteKey);
			}catch(NumberFormatException e){
				valid = false;
			}
		}
		
		return valid;
	}

	public void doAuthorisation(Activity context, int requestCode) {
		logger.info("Requesting license from user");
		
		// Key entry runs in its own activity, whose result comes back under requestCode.
		Intent intent = new Intent(context.getApplicationContext(), SpriteAuthorisation.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns true only when key parses as a long and decodes to this product; only then are name
	 * and key saved, so later isAuthorised calls pass. Any exception returns false and stores
	 * nothing.
	 */
	public boolean isLicenseValid(Activity context, String name, String key) {
		try {
			long code = Long.parseLong(key);
			if (authoriseProduct(thisProductID, code)) {
				setlicenseKey(context, name, key);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public void displayLicense(Activity context){
		LayoutInflater factory = context.getLayoutInflater();
		
    	View dialogView = factory.inflate(R.layout.dialog_license, (ViewGroup)context.findViewById(R.id.dialog_about_root));
    	
    	TextView name = (TextView) dialogView.findViewById(R.id.name);
    	TextView key = (TextView) dialogView.findViewById(R.id.key);
    	// Shows the saved name and key, or "Unknown" for whichever was never saved.
    	name.setText(context.getResources().getString(R.string.activate_sprite_registered_to) 
    			+ " " + getName(context));
    	key.setText(context.getResources().getString(R.string.activate_sprite_registered_key) 
    			+ " " + getKey(context));
    	
		AlertDialog.Builder builder =  new AlertDialog.Builder(context);
		builder.setView(dialogView);
		builder.setTitle(R.string.license_title);
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void setlicenseKey(Activity context, String name, String key) {
		logger.info("Setting license key");
		
		SharedPreferences prefs = context.getSharedPreferences(
				"belvirix.backup", Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putString("name", name);
		e.putString("key", key);
		// commit writes synchronously, so an isAuthorised call right afterwards reads the new key.
		e.commit();
	}
	
	public String getName(Activity context){
		SharedPreferences prefs = context.getSharedPreferences(
				"belvirix.backup", Activity.MODE_PRIVATE);

		return prefs.getString("name", "Unknown");
	}
	
	public String getKey(Activity context){
		SharedPreferences prefs = context.getSharedPreferences(
				"belvirix.backup", Activity.MODE_PRIVATE);

		return prefs.getString("key", "Unknown");
	}

	private boolean authoriseProduct(int productID, long code) {
		// The cheap range and blocked-list test runs before any decoding.
		if (!isPossibleCode(code)) {
			return false;
		}

		return processLicenseCode(productID, code);
	}

	private boolean processLicenseCode(int productID, long code) {
		// Keeps the low 32 bits; the int is sign-extended when widened for unCut, but rollLeft
		// only tests whether any bit above 30 is set, so after the first rotation the value fits
		// in 32 bits again.
		int newCode = (int) (0xFFFFFFFFL & code);
		// Shifting right by 20 leaves bits 20 to 31, a value from 0 to 4095, to compare with
		// productID.
		long compare = (unCut(newCode) >> 20);
		return (compare == productID);
	}

	/**
	 * Applies one-bit rotations round by round; the total is the sum of cutPoints[0] to
	 * cutPoints[31].
	 */
	private long unCut(long code) {
		long newCode = code;
		for (int i = 0; i < iterations; i++) {
			for (int n = 0; n < cutPoints[iterations - i - 1]; n++) {
				newCode = rollLeft(newCode, 1);
			}
		}

		return newCode;
	}

	/**
	 * For n = 1, the only value callers pass, this is a 32-bit left rotation in which bit 31 wraps
	 * to bit 0: 0x80000001 gives low bits 1, rotated to 2, then bit 0 set for 3.
	 */
	private long rollLeft(long l, int n) {
		boolean MSB = ((~0x7fffffffL & l) > 0);
		long x = (Long.rotateLeft((0x7FFFFFFFL & l), n));
		if (MSB) {
			x = x | 0x1;
		} else {
			x = x & 0xFFFFFFFEL;
		}
		return x;
	}

	private boolean isPossibleCode(long code) {
		// Does it look like a possible code?
		if (code >= 1000000) {
			for (int i = 0; i < badLicenseCodes.length; i++) {
				if (badLicenseCodes[i] == code) {
					return false;
				}
			}

			return true;
		}

		return false;
	}
}
