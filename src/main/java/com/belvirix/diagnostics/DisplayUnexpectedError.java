/*
 * Shows a fixed alert dialog for an unexpected error as soon as it is constructed. The dialog
 * cannot be cancelled with back, and its OK button has no listener, so it only closes it.
 */
package com.belvirix.diagnostics;

import android.app.AlertDialog;
import android.content.Context;

import com.belvirix.backup.version.two.beta.R;

public class DisplayUnexpectedError {

	public DisplayUnexpectedError(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.error_unexpected_message)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle(R.string.error_unexpected_title)
			    .setPositiveButton(android.R.string.ok, null)
			    .setCancelable(false);

		AlertDialog alert = builder.create();
		alert.show();
	}
}
