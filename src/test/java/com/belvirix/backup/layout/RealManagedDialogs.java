package com.belvirix.backup.layout;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets activities manage their dialogs (showDialog, dismissDialog, removeDialog) with Android's own
 * code: Robolectric's stand-in calls onPrepareDialog before the dialog has built its views, and only
 * on its first showing, where Android prepares a created dialog on every showing.
 */
@Implements(Activity.class)
public class RealManagedDialogs extends ShadowActivity {

	/**
	 * The activity this shadow stands in for. The reflector calls reach its real methods.
	 */
	@RealObject private Activity activity;

	@Implementation
	protected void showDialog(int id) {
		// @Direct runs Activity's own method instead of the shadow's, so the call does not come
		// back here.
		reflector(Dialogs.class, activity).showDialog(id);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Dialogs.class, activity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(Dialogs.class, activity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(Dialogs.class, activity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface Dialogs {
		@Direct void showDialog(int id);
		@Direct boolean showDialog(int id, Bundle args);
		@Direct void dismissDialog(int id);
		@Direct void removeDialog(int id);
	}
}
