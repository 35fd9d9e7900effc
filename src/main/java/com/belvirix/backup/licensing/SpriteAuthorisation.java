/*
 * A licence activation screen: Activate passes the typed name and key to a new
 * SpriteLicenseManager and answers with a dialog, and the result reaches the caller only when the
 * screen finishes.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvirix.backup.version.two.beta.R;

import java.util.logging.Logger;

/**
 * Asks for the registered name and key. Activate returns SUCCESS once SpriteLicenseManager accepts
 * and stores the key; Cancel returns FAILURE, so the caller stays unauthorised.
 */
public class SpriteAuthorisation extends Activity {
	/**
	 * Closing with Back sets no result, which Android reports as RESULT_CANCELED (0), the same
	 * value as FAILURE.
	 */
	static final int SUCCESS = 1;
	static final int FAILURE = 0;

	private static Logger logger = Logger.getLogger(SpriteAuthorisation.class.getName());

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorisation_sprite);

		final EditText txtUser = (EditText) findViewById(R.id.txtUser);
		final EditText txtKey = (EditText) findViewById(R.id.txtKey);

		Button btnActivate = (Button) findViewById(R.id.btnActivate);
		btnActivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SpriteLicenseManager licenseManager = new SpriteLicenseManager();

				// The fields are read at click time, so an empty field is passed on as an empty
				// string.
				if (licenseManager.isLicenseValid(SpriteAuthorisation.this,
						txtUser.getText().toString(), txtKey.getText().toString())) {
					logger.info("License key accepted");

					// Not cancellable, so SUCCESS is set only through OK; Back would otherwise
					// dismiss the dialog and leave the screen open with no result.
					new AlertDialog.Builder(SpriteAuthorisation.this)
						.setTitle(R.string.activate_sprite_dialog_success_title)
						.setMessage(R.string.activate_sprite_dialog_success)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								setResult(SUCCESS);
								finish();
							}
						})
						.show();
				} else {
					logger.info("License key rejected");

					// A rejected key sets no result and keeps the screen open, so the user can
					// correct the fields and retry.
					new AlertDialog.Builder(SpriteAuthorisation.this)
						.setTitle(R.string.activate_sprite_dialog_failure_title)
						.setMessage(R.string.activate_sprite_dialog_failure)
						.setPositiveButton(android.R.string.ok, null)
						.show();
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(FAILURE);
				finish();
			}
		});
	}
}
