/*
 * Shows an update prompt by loading the page named in the "url" intent extra into a web view with
 * two buttons. "Update now" finishes with result code 1. "No thanks" finishes without setting a
 * result, so the caller gets the default canceled result.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belvirix.backup.version.two.beta.R;

public class UpdateNotification extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.update_notification);
	    WebView web = (WebView) this.findViewById(R.id.update_body);
	    // A fully transparent background lets the layout's own background show behind the page.
	    web.setBackgroundColor(0x0);
	    web.loadUrl(getIntent().getStringExtra("url"));
	    Button updateNow = (Button)this.findViewById(R.id.update_update_now);
	    Button noThanks = (Button)this.findViewById(R.id.update_no_thanks);
	    updateNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View ignored) {
				setResult(1);
				finish();
			}
	    	
	    });
	    noThanks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View ignored) {
				finish();
			}
	    });
	}
}
