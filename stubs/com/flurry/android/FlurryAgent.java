// Stand-in for the Flurry analytics client library (com.flurry.android.FlurryAgent), which
// cannot be had here. It has only the members the app calls; nothing leaves the device: each call
// is logged (java.util.logging) and kept in memory so it can be observed.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

public final class FlurryAgent {
	private static Logger logger = Logger.getLogger(FlurryAgent.class.getName());

	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		record("startSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		record("endSession");
	}

	public static void onEvent(String eventId) {
		record(eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		record(eventId + " " + new TreeMap<String, String>(parameters));
	}

	public static void onError(String errorId, String message, String errorClass) {
		record("error " + errorId + " " + message + " " + errorClass);
	}

	/**
	 * What the agent has been given so far, one entry a call, oldest first.
	 */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	private static synchronized void record(String event) {
		logger.info("Analytics: " + event);
		events.add(event);
	}
}
