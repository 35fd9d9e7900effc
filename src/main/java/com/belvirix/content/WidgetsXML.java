/*
 * Holds the absolute path and bare file name of the appwidgets XML file.
 */
package com.belvirix.content;

public class WidgetsXML {

    public static final String SETTINGS_PATH = "/data/system/appwidgets.xml";
	public static final String SETTINGS_FILENAME = "appwidgets.xml";
	
}
