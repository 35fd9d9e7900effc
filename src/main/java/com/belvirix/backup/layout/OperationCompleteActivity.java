/*
 * Shows the result screen after a backup or restore finishes. It reads the success flag and result
 * code from the launching intent, then picks a backup or restore text provider based on the
 * injected operation context. The screen is filled from that provider, with less detail on small
 * screens. One button emails the operation log plus device and version details; the other returns
 * to the main activity.
 */
package com.belvirix.backup.layout;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.logs.OperationLogEntry;
import com.belvirix.backup.logs.OperationLogManager;
import com.belvirix.backup.logs.OperationLogPrinter;
import com.belvirix.backup.operation.complete.IOperationComplete;
import com.belvirix.backup.operation.complete.OperationBackupComplete;
import com.belvirix.backup.operation.complete.OperationRestoreComplete;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OperationCompleteActivity extends GuiceActivity {

	/**
	 * Recipient placed in the bug report email's EXTRA_EMAIL array.
	 */
	private static final String SUPPORT_EMAIL = "helpdesk@vendor.example";
	private static final String SUPPORT_EMAIL_SUBJECT = "Android Backup 2.0 - Bug Report";

	/**
	 * Filled by injection; read for the operation type and the current image file size.
	 */
	@Inject
	private IOperationContext operationContext;

	/**
	 * Set by loadOperationCompleteInterface, which must run before any getter on it is called.
	 */
	private IOperationComplete operationComplete;

	private static Logger logger = Logger
			.getLogger(OperationCompleteActivity.class.getName());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			/* Show the operation complete screen */
			setContentView(R.layout.operation_complete);

			/* Get the local variables */
			Bundle resultData = this.getIntent().getExtras();
			// getBoolean yields false when the key is absent, so a missing flag is shown as a
			// failure. If there are no extras at all, the exception lands in the catch below and
			// the rest of the screen is left unset.
			Boolean result = resultData.getBoolean("Result");

			/* Load the operation complete interface */
			loadOperationCompleteInterface(result);

			final TextView resultTitle = (TextView) findViewById(R.id.operation_complete_title);
			final Button emailBugReport = (Button) findViewById(R.id.operation_complete_email_support);

			ScreenManager screenManager = new ScreenManager();
			// Small screens only fill the title. On failure, the details text replaces the title
			// there.
			if (screenManager.getScreenSize(OperationCompleteActivity.this) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
				TextView resultSubtitle = (TextView) findViewById(R.id.operation_complete_subtitle);
				TextView resultDetailsTitle = (TextView) findViewById(R.id.operation_complete_details_heading);
				TextView resultDetailsMessage = (TextView) findViewById(R.id.operation_complete_details);

				/* Set the results into the screen */
				resultTitle.setText(operationComplete.getTitle());
				resultSubtitle.setText(operationComplete.getSubtitle());
				resultDetailsTitle.setText(operationComplete.getDetailsHeading());

				// On success, the report button and details are hidden, so only failures can send
				// a bug report.
				if (result == true) {
					emailBugReport.setVisibility(View.GONE);
					resultDetailsMessage.setVisibility(View.GONE);
				} else {
					// getInt yields 0 when ResultCode is absent, so the details come from code 0.
					resultDetailsMessage.setText(operationComplete.getDetails(resultData.getInt("ResultCode")));
				}
			} else {
				if (result == true) {
					resultTitle.setText(operationComplete.getTitle());
					emailBugReport.setVisibility(View.GONE);
				} else {
					resultTitle.setText(operationComplete.getDetails(resultData.getInt("ResultCode")));
				}
			}

			/* Set the click action for the email bug report button */
			emailBugReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);

					emailIntent.setType("plain/text");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { SUPPORT_EMAIL });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							SUPPORT_EMAIL_SUBJECT);

					/* Get the current operation log entries */
					OperationLogManager operationLogManager = new OperationLogManager(
							OperationCompleteActivity.this);
					List<OperationLogEntry> logEntries = operationLogManager
							.getLog();

					/* Try to print the log to the email */
					StringWriter writer = new StringWriter();
					OperationLogPrinter operationLogPrinter = new OperationLogPrinter(
							writer);
					operationLogPrinter.print(logEntries);

					// The printed log is also written to the logger at info level before being
					// attached.
					logger.info(writer.toString());

					emailIntent.putExtra(Intent.EXTRA_TEXT,
							getEmailMessage(writer.toString()));

					/* Start the email activity */
					startActivity(Intent.createChooser(
							emailIntent,
							getString(R.string.operation_complete_fail_details_send_email_fail_title)));
				}
			});

			Button startAgain = (Button) findViewById(R.id.operation_complete_continue);
			startAgain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// CLEAR_TOP finishes activities above an existing SpriteBackup in the task
					// rather than stacking a new one on this screen.
					startActivity(new Intent(getApplicationContext(),
							SpriteBackup.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});

		} catch (Exception e) {
			// Any setup failure is only logged, so the activity stays open with whatever was set
			// before the error.
			logger.log(Level.SEVERE, "Error generation screen", e);
		}
	}

	/**
	 * Builds the email body as header lines, each ending in a newline, followed by the log text.
	 */
	private String getEmailMessage(String log) {
		/* Get the version information */
		String versionName = "Unknown";
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			// versionName stays "Unknown" if the package lookup throws.
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}

		StringBuilder builder = new StringBuilder();
		builder.append("Application Version: " + versionName + "\n");
		builder.append("Make: " + android.os.Build.BRAND + "\n");
		builder.append("Model: " + android.os.Build.MODEL + "\n");
		builder.append("Android Version: " + android.os.Build.VERSION.RELEASE
				+ "\n");

		// Any exception here, including a null image file info, falls back to the "Size: Unknown"
		// line.
		try {
			builder.append("File Size: "
					+ operationContext.getCurrentImageFileInfo().getSize()
					+ "\n");
		} catch (Exception e) {
			builder.append("Size: Unknown\n");
		}

		builder.append("Log: \n\n");
		builder.append(log);

		return builder.toString();
	}

	/**
	 * Any type other than Backup, including null, gets the restore variant.
	 */
	private void loadOperationCompleteInterface(boolean success) {
		OperationType operationType = operationContext
				.getCurrentOperationType();
		if (operationType == OperationType.Backup) {
			operationComplete = new OperationBackupComplete(this, success);
		} else {
			operationComplete = new OperationRestoreComplete(this, success);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user must leave through the continue button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/* Disable the back key action */
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
