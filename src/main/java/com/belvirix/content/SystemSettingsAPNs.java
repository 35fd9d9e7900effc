package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the telephony provider's access point names
public class SystemSettingsAPNs {

	public static final String AUTHORITY = "telephony";

	/**
	 * The carriers table: one row per access point name
	 */
	public static class Carriers {

		public static final String CONTENT_DIRECTORY = "carriers";

		public static final Uri CONTENT_URI =
			Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);

		public static final String _ID = "_id";
		public static final String NAME = "name";
		public static final String NUMERIC = "numeric";
		public static final String MCC = "mcc";
		public static final String MNC = "mnc";
		public static final String APN = "apn";
		public static final String USER = "user";
		public static final String SERVER = "server";
		public static final String PASSWORD = "password";
		public static final String PROXY = "proxy";
		public static final String PORT = "port";
		public static final String MMSPROXY = "mmsproxy";
		public static final String MMSPORT = "mmsport";
		public static final String MMSC = "mmsc";
		public static final String TYPE = "type";
		public static final String CURRENT = "current";
	}
}
