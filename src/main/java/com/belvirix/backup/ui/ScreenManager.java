/*
 * Classifies the screen as small, normal or large from the display's density bucket and pixel
 * size. It computes the answer once per instance and reuses the cached value, and anything it
 * can't read or match yields NORMAL_SCREEN.
 */
package com.belvirix.backup.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenManager
{
	public static final int SMALL_SCREEN = 1;
	public static final int NORMAL_SCREEN = 2;
	public static final int LARGE_SCREEN = 3;

	/**
	 * Null until the first call; later calls return it and ignore their Activity argument.
	 */
	Integer screenSize;
	
	public int getScreenSize(Activity context) {
		
		if(screenSize == null)
			screenSize = getScreenSizeImpl(context);
		
		return screenSize;
	}
	
	private int getScreenSizeImpl(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
	    context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    int screenSize = NORMAL_SCREEN;
	    try {
	    	// getField throws when the field is absent; the catch below swallows that and keeps
	    	// NORMAL_SCREEN.
	    	Field densityDensityField = metrics.getClass().getField("densityDpi");
	    	if(densityDensityField != null)
	    	{
	    		int dpi = densityDensityField.getInt(metrics);
	    		
	    		// Low density: heights 432 or 400 give NORMAL, others SMALL. Medium: 320x480 gives
	    		// NORMAL, 480x800 or 480x854 give LARGE, anything else NORMAL. High or any other
	    		// dpi: NORMAL.
	    		switch(dpi)
	    		{
	    			case DisplayMetrics.DENSITY_LOW:	screenSize = metrics.heightPixels == 432 ? NORMAL_SCREEN : metrics.heightPixels == 400 ? NORMAL_SCREEN : metrics.heightPixels == 320 ? SMALL_SCREEN : SMALL_SCREEN; break;
	    			case DisplayMetrics.DENSITY_MEDIUM:	screenSize = metrics.widthPixels == 320 && metrics.heightPixels == 480 ? NORMAL_SCREEN : metrics.widthPixels == 480 ? metrics.heightPixels == 800 ? LARGE_SCREEN : metrics.heightPixels == 854 ? LARGE_SCREEN : NORMAL_SCREEN : NORMAL_SCREEN; break;
	    			case DisplayMetrics.DENSITY_HIGH:	screenSize = metrics.widthPixels == 480 ? metrics.heightPixels == 800 ? NORMAL_SCREEN : metrics.heightPixels == 854 ? NORMAL_SCREEN : NORMAL_SCREEN : NORMAL_SCREEN; break;
	    		}
	    	}
	    } catch (Exception e) {}
	    
	    return screenSize;
	}
}
