package com.belvirix.content;

import android.net.Uri;

public class HtcWidgets {

	private final static String STOCK_QUOTE_AUTHORITY = "stock";
	private final static String STOCK_SETTINGS_AUTHORITY = "stockset";
	
	public static final class StockQuotes
	{
		public static final String CONTENT_DIRECTORY = "quotes";
		public static final String _ID = "_id";
		public static final String _LINK = "_link";
		public static final String _NAME = "_name";
		public static final String _SYMBOL = "_symbol";
		public static final String _OPEN = "_open";
		public static final String _PRICE = "_price";
		public static final String _TYPE = "_type";
		public static final String _CHANGE = "_change";
		public static final String _LOW = "_low";
		public static final String _HIGH = "_high";
		public static final String _VOLUME = "_volume";
		public static final String _PERCENT = "_percent";
		public static final String _SEQUENCE = "_sequence";	
		public static final String _UPDATETIME = "_updatetime";	
		
		/**
		 * The URI is built once, when the class loads, from the outer authority constant and this
		 * class's directory.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + STOCK_QUOTE_AUTHORITY + "/" + CONTENT_DIRECTORY);
	}
	
	public static final class StockSettings
	{
		public static final String CONTENT_DIRECTORY = "settings";
		public static final String _ID = "_id";
		public static final String _NAME = "_name";
		public static final String _VALUE = "_value";
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + STOCK_SETTINGS_AUTHORITY + "/" + CONTENT_DIRECTORY);
	}
}
