/*
 * Collects Box.net credentials and checks them in the background before closing. The OK button
 * calls authenticateCredentials, which shows a progress dialog and runs the check as an
 * ActionOperation on an OperationAsyncTask. The action stores its boolean answer in
 * authenticationResult. The completion handler removes the progress dialog and reads that field.
 * An accepted login shows a toast and finishes. A rejection, an OperationLocationException or any
 * other failure each opens its own alert, built by id in onCreateDialog.
 */
package com.belvirix.backup.settings.online;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;
import com.belvirix.backup.engine.ActionOperation;
import com.belvirix.backup.engine.OperationAsyncTask;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.util.Action;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OnlineProviderBox extends GuiceActivity {
	private static Logger logger = Logger.getLogger(OnlineProviderBox.class.getName());	
	/**
	 * Managed-dialog ids for showDialog and removeDialog; onCreateDialog maps each one to the
	 * dialog it builds.
	 */
	private static final int DIALOG_AUTHENTICATE = 1;
	private static final int DIALOG_AUTHENTICATION_FAILED = 2;
	private static final int DIALOG_COULD_NOT_CONNECT = 3;
	private static final int DIALOG_GENERAL_FAIL = 4;
	/**
	 * Shared between the background action that writes it and the completion handler that reads
	 * it. It is read only when the operation reports success.
	 */
	private boolean authenticationResult = false;
	
	@Inject
	private IOperationLocationManager operationLocationManager;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_provider_box);
		
		final EditText username = (EditText)findViewById(R.id.location_box_username);
		final EditText password = (EditText)findViewById(R.id.location_box_password);
		// This checkbox may be absent from the layout, hence the null check.
		final CheckBox showPassword = (CheckBox)findViewById(R.id.location_box_mask_password);
		
		if (showPassword != null) {
			showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password as plain text by removing the transformation;
				// unchecked restores the masking.
				if (isChecked) {
					password.setTransformationMethod(null);
				} else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		}		
		final Button ok = (Button)findViewById(R.id.location_box_ok);
		final Button cancel = (Button)findViewById(R.id.location_box_cancel);
				
		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				authenticateCredentials(username.getText().toString(), password.getText().toString(), new OperationCompleteEvent() {
					@Override
					public void handle(OperationResult args) {
						// removeDialog rather than dismissDialog, so the progress dialog is
						// discarded and rebuilt by onCreateDialog on the next attempt.
						removeDialog(DIALOG_AUTHENTICATE);
						// Success means the check ran without an exception; authenticationResult
						// then says whether the credentials were accepted.
						if (args.isSuccessfull()) {						
							if (authenticationResult) {
								Toast.makeText(OnlineProviderBox.this, getString(R.string.location_account_checking_credentials_accepted), Toast.LENGTH_LONG).show();
								finish();
							} else {
								showDialog(DIALOG_AUTHENTICATION_FAILED);
							}						
						} else {
							// A location exception is reported as a connection problem; any other
							// exception gets the general message.
							if (args.getException() instanceof OperationLocationException) {
								showDialog(DIALOG_COULD_NOT_CONNECT);
							} else {
								showDialog(DIALOG_GENERAL_FAIL);
							}
						}						
					}
				});
			}
		});
		
		cancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		
		// Each id builds a new dialog. The three failure alerts share a title and differ only in
		// their message, and their OK button just closes them.
		switch(id) {
			case DIALOG_AUTHENTICATE:
				ProgressDialog loadingProgress = new ProgressDialog(this);
				loadingProgress.setMessage(getString(R.string.location_account_checking_credentials));
				loadingProgress.setIcon(android.R.drawable.ic_dialog_alert);
				// The progress dialog cannot be cancelled, so it stays up until the completion
				// handler removes it.
				loadingProgress.setCancelable(false);
				loadingProgress.setIndeterminate(true);
				dialog = loadingProgress;
				break;
				
			case DIALOG_AUTHENTICATION_FAILED:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.location_account_checking_credentials_failed_message_incorrect_data)
					   .setTitle(R.string.location_account_checking_credentials_failed_title)
					   .setIcon(android.R.drawable.ic_dialog_alert)
				       .setCancelable(true)
				       .setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;
				
			case DIALOG_COULD_NOT_CONNECT:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.location_account_checking_credentials_failed_message_could_not_connect)
					   .setTitle(R.string.location_account_checking_credentials_failed_title)
					   .setIcon(android.R.drawable.ic_dialog_alert)
				       .setCancelable(true)
				       .setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;

			case DIALOG_GENERAL_FAIL:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.location_account_checking_credentials_failed_message_general)
					   .setTitle(R.string.location_account_checking_credentials_failed_title)
					   .setIcon(android.R.drawable.ic_dialog_alert)
				       .setCancelable(true)
				       .setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;
				
			// An unknown id is logged and null is returned, leaving the dialog unshown.
			default:
				logger.log(Level.SEVERE, "Tried to create an unknown dialog with an id of " + id);
				dialog = null;
				break;
		}
		
		return dialog;
	}
	
	@SuppressWarnings("unchecked")
	protected void authenticateCredentials(final String username, final String password, OperationCompleteEvent event) {
		// The progress dialog is shown before the task starts, so it is already up when the
		// completion handler removes it.
		showDialog(DIALOG_AUTHENTICATE);
		OperationAsyncTask operationAsyncTaskInProgress = new OperationAsyncTask();
		operationAsyncTaskInProgress.setOnPostExecute(event);
		operationAsyncTaskInProgress.execute(new ActionOperation(new Action() {
			@Override
			public void execute() throws Exception {
				// Assigning the field instead of returning a value is how the answer reaches the
				// completion handler.
				authenticationResult = operationLocationManager.getLocation(OperationLocationType.BoxNet).authenticateCredentials(username, password);
			}
		}));		
	}	
}
