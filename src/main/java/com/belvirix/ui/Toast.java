/*
 * Static shortcuts over Android's Toast. They show a string resource for the short or long
 * duration, or format the resource string with arguments and show it for the long duration.
 */
package com.belvirix.ui;

import android.content.Context;

public class Toast {	
	/**
	 * Only static members exist; the private constructor prevents instances.
	 */
	private Toast() { }
	
	public static void show(Context context, int resourceId) {
		show(context, resourceId, false);
	}
	
	public static void show(Context context, int resourceId, boolean longDuration) {
		android.widget.Toast.makeText(
				context, 
				resourceId, 
				longDuration ? 
						android.widget.Toast.LENGTH_LONG : 
						android.widget.Toast.LENGTH_SHORT)
							.show();
	}
	
	public static void showFormatted(Context context, int resourceId, Object... params) {
		android.widget.Toast
		.makeText(
				context, 
				String.format(context.getString(resourceId), params),
				android.widget.Toast.LENGTH_LONG)
					.show();
	}
}
