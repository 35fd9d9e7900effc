/*
 * Builds two lookup tables that map each backup category to a localized title and a localized
 * subtitle. The strings are read once from the Android string resources when the factory is
 * constructed, and later lookups are answered from those tables only. A category with no entry
 * comes back as an empty string, with an info log entry, rather than as null, so callers can show
 * the result directly.
 */
package com.belvirix.backup.categories;

import android.content.Context;

import com.belvirix.backup.index.Category;
import com.belvirix.backup.version.two.beta.R;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CategoryStringFactory {

	private static Logger logger = Logger.getLogger(CategoryStringFactory.class.getName());

	/**
	 * Both field initializers are replaced in the constructor; each map ends up holding the same
	 * thirteen categories, so a new Category value needs an entry in both maps.
	 */
	Map<Category, String> titleMap = new HashMap<Category, String>();
	Map<Category, String> subtitleMap = new HashMap<Category, String>();

	/**
	 * A null context fails on the first getString call, so no half-filled factory is ever returned
	 * to a caller.
	 */
	public CategoryStringFactory(Context context) throws NullPointerException {

		titleMap = new HashMap<Category, String>();
		titleMap.put(Category.Bookmarks, context.getString(R.string.bookmarks));
		titleMap.put(Category.Calendar, context.getString(R.string.calendar));
		titleMap.put(Category.Contacts, context.getString(R.string.contacts));
		titleMap.put(Category.Sms, context.getString(R.string.sms));
		titleMap.put(Category.SystemSettings, context.getString(R.string.system_settings));
		titleMap.put(Category.CallLogs, context.getString(R.string.call_log));
		titleMap.put(Category.Photos, context.getString(R.string.photos));
		titleMap.put(Category.Video, context.getString(R.string.video));
		titleMap.put(Category.Mms, context.getString(R.string.mms));
		titleMap.put(Category.Audio, context.getString(R.string.audio));
		titleMap.put(Category.ApplicationSettings, context.getString(R.string.application_settings));
		titleMap.put(Category.Applications, context.getString(R.string.applications));
		titleMap.put(Category.Mail, context.getString(R.string.mail));

		subtitleMap = new HashMap<Category, String>();
		subtitleMap.put(Category.Bookmarks, context.getString(R.string.bookmarks_description));
		subtitleMap.put(Category.Calendar, context.getString(R.string.calendar_description));
		subtitleMap.put(Category.Contacts, context.getString(R.string.contacts_description));
		subtitleMap.put(Category.Sms, context.getString(R.string.sms_description));
		subtitleMap.put(Category.SystemSettings, context.getString(R.string.system_settings_description));
		subtitleMap.put(Category.CallLogs, context.getString(R.string.call_log_description));
		subtitleMap.put(Category.Photos, context.getString(R.string.photos_description));
		subtitleMap.put(Category.Video, context.getString(R.string.video_description));
		subtitleMap.put(Category.Mms, context.getString(R.string.mms_description));
		subtitleMap.put(Category.Audio, context.getString(R.string.audio_description));
		subtitleMap.put(Category.ApplicationSettings, context.getString(R.string.application_settings_description));
		subtitleMap.put(Category.Applications, context.getString(R.string.applications_description));
		subtitleMap.put(Category.Mail, context.getString(R.string.mail_description));
	}

	/**
	 * Returns the stored title. A category that was never put in the map, or a null category
	 * (HashMap.get(null) gives null here), is logged at info level and yields "".
	 */
	public String getLocalCategoryTitleString(Category category) {
		String localIdentifier = titleMap.get(category);

		if (localIdentifier == null) {
			logger.info("Title mapping for category " + category + " could not be found");
			localIdentifier = "";
		}

		return localIdentifier;
	}

	/**
	 * Uses the same fallback as the title lookup: a missing or null category gives "" plus an info
	 * log line, never null.
	 */
	public String getLocalCategorySubtitleString(Category category) {
		String localIdentifier = subtitleMap.get(category);

		if (localIdentifier == null) {
			logger.info("Subtitle mapping for category " + category + " could not be found");
			localIdentifier = "";
		}

		return localIdentifier;
	}
}
