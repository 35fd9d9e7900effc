/*
 * Finds which of two launcher settings providers exposes the favorites table on this device and
 * caches its URI in a static field. Column name constants describe that table.
 */
package com.belvirix.content;

import android.database.Cursor;
import android.net.Uri;

public class LauncherFavorites {

	// There are multiple providers used to get launcher data; the first one that answers a query is used
	
	private static final String AUTHORITY1 = "com.android.launcher.settings";
	private static final String AUTHORITY2 = "com.android.launcher2.settings";
	
	public static final String CONTENT_DIRECTORY = "favorites";
	public static final String TITLE = "title";
	public static final String CONTAINER = "container";
	public static final String ITEM_TYPE = "itemType";
	public static final String APPWIDGET_ID = "appWidgetId";
	public static final String SCREEN = "screen";
	public static final String CELL_X = "cellX";
	public static final String CELL_Y = "cellY";
	public static final String SPAN_X = "spanX";
	public static final String SPAN_Y = "spanY";
	public static final String _ID = "_id";

	public static final String DISPLAY_MODE = "displayMode";
	public static final String ICON = "icon";
	public static final String ICON_TYPE = "iconType";
	public static final String ICON_PACKAGE = "iconPackage";
	public static final String ICON_RESOURCE = "iconResource";
	public static final String INTENT = "intent";
	public static final String IS_SHORTCUT = "isShortcut";
	public static final String URI = "uri";
	
	private static final Uri CONTENT_URI1 = Uri.parse("content://"+AUTHORITY1 + "/" + CONTENT_DIRECTORY);
	private static final Uri CONTENT_URI2 = Uri.parse("content://"+AUTHORITY2 + "/" + CONTENT_DIRECTORY);
	
	private static final Uri[] CONTENT_URIS = new Uri[] {CONTENT_URI1, CONTENT_URI2};
	
	private static Uri CONTENT_URI = null;

	/**
	 * Probes CONTENT_URIS in array order, so the first authority takes precedence over the second
	 * when both answer.
	 */
	public static Uri getContentUri(IContentResolver resolver)
	{
		// Only a successful probe is cached, so after a failure every later call probes both URIs
		// again.
		if (CONTENT_URI == null)
		{
		
			for(Uri uri: CONTENT_URIS)
			{
				try {
					Cursor cursor = resolver.query(uri, null, null, null, null);
					// A null cursor is treated like an exception: the loop moves on to the next
					// URI.
					if (cursor != null)
					{
						// The probe cursor is only a test, so it is closed before the URI is
						// returned.
						cursor.close();
						
						CONTENT_URI = uri;
						
						return uri;
					}
				}
				catch (IllegalArgumentException illegalException)
				{
					// Providers that reject the URI throw one of these two exceptions; both just
					// skip to the next candidate.
					continue;
				} 
				catch (UnsupportedOperationException unsupportedException)
				{
					continue;
				}
			}
			
			// Reached when both URIs threw or returned null, so callers must expect this unchecked
			// exception.
			throw new IllegalArgumentException("No Launcher Provider supported");
		}
		else
		{
			return CONTENT_URI;
		}
	}
}
