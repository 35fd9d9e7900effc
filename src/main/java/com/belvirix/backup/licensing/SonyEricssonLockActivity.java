/*
 * Lock screen shown without a title bar; its one OK button finishes with result code 0, which the
 * caller that started it through doAuthorisation receives.
 */
package com.belvirix.backup.licensing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belvirix.backup.version.two.beta.R;

public class SonyEricssonLockActivity extends Activity {

	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locked);

		Button btn = (Button)findViewById(R.id.lock_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(0);
				finish();
			}
		});
	}
}
