/*
 * Grants use only until a fixed expiry. isAuthorised compares today against the expiry constants,
 * doAuthorisation opens the TimebombAuthorisation screen for a result, and displayLicense shows a
 * dialog with the registration text and the date formatted by getExpiryDate.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirix.backup.version.two.beta.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;

public class TimebombLicenseManager implements ILicenseManager {

    /**
     * Only isAuthorised reads these expiry parts; getExpiryDate sets its own literal values, so
     * changing one does not change the other.
     */
    private static final int expiry_month = 6;
    private static final int expiry_date = 1;
    private static final int expiry_year = 2010;

    private static Logger logger = Logger.getLogger(TimebombLicenseManager.class.getName());

    @Override
    public void displayLicense(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_license,
                (ViewGroup) activity.findViewById(R.id.dialog_about_root));

        TextView name = (TextView)layout.findViewById(R.id.name);
        TextView key = (TextView)layout.findViewById(R.id.key);

        name.setText(activity.getResources().getString(R.string.activate_timebomb_registered_license));
        // The key field shows the expiry label, then the platform line separator, then the
        // formatted expiry date.
        key.setText(activity.getResources().getString(R.string.activate_timebomb_registered_expires) + System.getProperty("line.separator") + getExpiryDate());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        builder.setTitle(R.string.license_title);
        // A null listener means OK just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void doAuthorisation(Activity activity, int requestCode) {
        logger.info("Displaying expired screen");
        // requestCode is passed through so the caller's onActivityResult can recognise the result
        // from this screen.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), TimebombAuthorisation.class), requestCode);
    }

    @Override
    public boolean isAuthorised(Activity activity) {
        logger.info("Checking authorisation screen");

        Calendar expire_time = Calendar.getInstance();

        Calendar today = Calendar.getInstance();
        Date current = new Date();
        // Today's fields come from deprecated Date getters, with one added to the month; the time
        // of day stays as Calendar.getInstance set it.
        today.set(current.getYear(), current.getMonth()+1, current.getDate() );

        // The constant year has 1900 subtracted before use, and the result is true only while the
        // rebuilt today sorts strictly before this rebuilt expiry.
        expire_time.set(expiry_year - 1900, expiry_month, expiry_date);
        return today.before(expire_time);
    }

    /**
     * Starts from the current Date and replaces its day, month and year through deprecated
     * setters, so the time of day is the current one. The result is formatted in MEDIUM style for
     * the default locale.
     */
    public String getExpiryDate() {
        Date expiry = new Date();
        expiry.setDate(1);
        expiry.setMonth(5);
        expiry.setYear(110);
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(expiry);
    }
}
