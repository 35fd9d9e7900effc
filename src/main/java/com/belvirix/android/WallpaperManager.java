package com.belvirix.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and sets the wallpaper through the Context methods that every supported platform level
 * has.
 */
public class WallpaperManager {

	@SuppressWarnings("deprecation")
	public Drawable getWallpaper(Context context) {
		return context.getWallpaper();
	}

	@SuppressWarnings("deprecation")
	public void setWallpaper(Context context, InputStream data) throws IOException {
		context.setWallpaper(data);
	}
}
