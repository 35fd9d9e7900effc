package com.belvirix.content;

import android.net.Uri;

public class MmsPart {

	public static final String AUTHORITY = "mms";
	public static final String CONTENT_DIRECTORY = "part";
	public static final String _ID = "_id";
	/**
	 * The id of the message the part belongs to
	 */
	public static final String MID = "mid";
	public static final String SEQ = "seq";
	/**
	 * The content type of the part
	 */
	public static final String CONTENT_TYPE = "ct";
	public static final String NAME = "name";
	public static final String CHARSET = "chset";
	public static final String FILENAME = "fn";
	public static final String CONTENT_DISPOSITION = "cd";
	public static final String CONTENT_ID = "cid";
	public static final String CONTENT_LOCATION = "cl";
	/**
	 * The file that holds the part's data
	 */
	public static final String _DATA = "_data";
	public static final String TEXT = "text";

	/**
	 * A part's data is read and written through CONTENT_URI followed by the part's id.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);
}
