/*
 * Edits the Mozy email and password. When MozyLocationConfig reports an existing configuration,
 * the fields are prefilled from it. OK writes both values through a config object and closes;
 * Cancel closes without writing.
 */
package com.belvirix.backup.settings.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvirix.backup.location.mozy.MozyLocationConfig;
import com.belvirix.backup.version.two.beta.R;

public class OnlineProviderMozy extends Activity {
	private MozyLocationConfig config;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_provider_mozy);
		
		config = new MozyLocationConfig(this);
		
		final EditText username = (EditText)findViewById(R.id.location_mozy_username);
		final EditText password = (EditText)findViewById(R.id.location_mozy_password);
		final Button ok = (Button)findViewById(R.id.location_mozy_ok);
		final Button cancel = (Button)findViewById(R.id.location_mozy_cancel);
		
		if (config.isConfigured()) {
			username.setText(config.getEmail());				
			password.setText(config.getPassword());
		}
		
		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// A new config instance receives the values instead of the field. Both are passed
				// exactly as typed, empty text included.
				MozyLocationConfig config = new MozyLocationConfig(OnlineProviderMozy.this);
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
