package com.belvirix.diagnostics;

import android.app.AlertDialog;
import android.content.Context;

import com.belvirix.backup.version.two.beta.R;

public class DisplayExpectedError {

	/**
	 * Shows the dialog with the given message as soon as it is constructed; the context must be
	 * able to host a dialog.
	 */
	public DisplayExpectedError(Context context, int messageId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(messageId)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle(R.string.app_name)
			    .setPositiveButton(android.R.string.ok, null)
			    .setCancelable(false);

		AlertDialog alert = builder.create();
		alert.show();
	}
}
