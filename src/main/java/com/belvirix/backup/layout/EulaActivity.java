/*
 * Shows the end-user licence agreement from a bundled HTML asset and records the user's answer.
 * Accept stores the answer in private shared preferences and finishes with RESULT_FIRST_USER.
 * Reject finishes without setting a result, so the caller sees the default canceled result.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belvirix.backup.version.two.beta.R;

import java.util.logging.Logger;

public class EulaActivity extends Activity {
	private static Logger logger = Logger.getLogger(EulaActivity.class.getName());

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula);
        
        WebView releaseNotes = (WebView)findViewById(R.id.eula_body);
        releaseNotes.setBackgroundColor(0);
        releaseNotes.loadUrl("file:///android_asset/eula.html");
	    
	    Button accept = (Button)findViewById(R.id.eula_accept);
	    accept.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				logger.finest("EULA accepted");
				
				SharedPreferences preferences = getSharedPreferences("belvirix.backup", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
		        editor.putString("eula", "accepted");
		        // commit writes synchronously, so the flag is stored before finish hands control
		        // back to the caller.
		        editor.commit();
						
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	    
	    Button reject = (Button)findViewById(R.id.eula_reject);
	    reject.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				logger.finest("EULA rejected");
				finish();
			}
		});
	}
}
