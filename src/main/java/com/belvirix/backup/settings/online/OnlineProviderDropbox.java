/*
 * Edits the Dropbox email and password. When DropboxLocationConfig reports an existing
 * configuration, the fields are prefilled from it. OK writes both values through a config object
 * and closes; Cancel closes without writing.
 */
package com.belvirix.backup.settings.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvirix.backup.location.dropbox.DropboxLocationConfig;
import com.belvirix.backup.version.two.beta.R;

public class OnlineProviderDropbox extends Activity {
	private DropboxLocationConfig config;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_provider_dropbox);
		
		config = new DropboxLocationConfig(this);
		
		final EditText username = (EditText)findViewById(R.id.location_dropbox_username);
		final EditText password = (EditText)findViewById(R.id.location_dropbox_password);
		final Button ok = (Button)findViewById(R.id.location_dropbox_ok);
		final Button cancel = (Button)findViewById(R.id.location_dropbox_cancel);
		
		if (config.isConfigured()) {
			username.setText(config.getEmail());				
			password.setText(config.getPassword());
		}
		
		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// A fresh config instance is written here rather than the field. Email is set
				// before password, both exactly as typed, empty text included.
				DropboxLocationConfig config = new DropboxLocationConfig(OnlineProviderDropbox.this);
				config.setEmail(username.getText().toString());
				config.setPassword(password.getText().toString());
				finish();
			}
		});
		
		cancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
