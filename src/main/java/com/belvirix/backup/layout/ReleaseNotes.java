/*
 * Shows release notes bundled as an HTML asset inside a WebView, and closes the screen when the OK
 * button is pressed.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belvirix.backup.version.two.beta.R;

import java.util.logging.Logger;

public class ReleaseNotes extends Activity {
	private static Logger logger =
		Logger.getLogger(ReleaseNotes.class.getName());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.release_notes);
	    
	    WebView releaseNotes = 
	    	(WebView)findViewById(R.id.release_notes_body);
	    
	    // Colour 0 is fully transparent ARGB, so the layout behind the notes shows through.
	    releaseNotes.setBackgroundColor(0);
	    
	    releaseNotes.loadUrl("file:///android_asset/release_notes.html");
	    	    
        Button ok =
        	(Button)findViewById(R.id.release_notes_ok);
        
        ok.setOnClickListener(
        	new View.OnClickListener() {
				public void onClick(View v) {
					logger.finest("Release notes read");
					
					// Finishing returns the user to whichever activity launched this one.
					finish();
				}
            }
        );
	}
}
