package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the Calendar provider's calendars table
public class Calendar {
    /**
     * CalendarEvent.CONTENT_URI hard-codes the same "calendar" authority, so the two must change
     * together.
     */
    public static final String AUTHORITY = "calendar";
	
	/**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/calendars");
    
    /**
     * Table name
     */
    public static final String CONTENT_DIRECTORY = "calendars";
    
    /**
     * Generic columns for use by sync adapters. 
     */
    public static final String _SYNC_ACCOUNT = "_sync_account";
    /**
     * These strings are the provider's column names and must match its spelling exactly.
     */
    public static final String _SYNC_VERSION = "_sync_version";        
    public static final String _SYNC_TIME = "_sync_time";              
    public static final String _SYNC_ID = "_sync_id";                  
    public static final String _SYNC_DIRTY = "_sync_dirty";
    /**
     * CalendarEvent lists the same sync columns but has no _SYNC_MARK.
     */
    public static final String _SYNC_MARK = "_sync_mark";
    public static final String _SYNC_LOCAL_ID = "_sync_local_id";

    
    /**
     * The unique ID for a row.
     */
	public static final String _ID = "_id";
	
	/**
     * The color of the calendar
     */
    public static final String COLOR = "color";
    
    /**
     * The access level for the calendar
     */
    public static final String ACCESS_LEVEL = "access_level";
    
    /** 
     * Is the calendar selected to be displayed?
     */
    public static final String SELECTED = "selected";
    
    /**
     * The location of the calendar
     */
    public static final String LOCATION = "location";
    
    /**
     * The timezone for the calendar
     */
    public static final String TIMEZONE = "timezone";
    
    /**
     * The display name of the calendar
     */
    public static final String DISPLAY_NAME = "displayName";
    
    /**
     * The display ordering of the calendar
     */
    public static final String DISPLAY_ORDER = "displayOrder";
    
    /**
     * The synchronization status of this calendar.
     */
    public static final String SYNC_EVENTS = "sync_events";
    
    /**
     * The name of the calendar
     */
    public static final String NAME = "name";
    
    /**
     * The URL of the calendar
     */   
    public static final String URL = "url";
    
    /**
     * The detailed view setting
     */
    public static final String DETAILED_VIEW = "detailed_view";
    
    /**
     * The start view
     */
    public static final String START_VIEW = "start_view";
    
    /**
     * Should declined events be hidden
     */   
    public static final String HIDDEN_DECLINED = "hide_declined";
    
    /**
     * Should the calendar be hidden or shown
     */
    public static final String HIDDEN = "hidden";
    
    /**
     * Whether alerts vibrate
     */
    public static final String ALERTS_VIBRATE = "alerts_vibrate";
    
    /**
     * The sync source of the calendar.
     */
    public static final String SYNC_SOURCE = "sync_source";
    
    /**
     * The ringtone for alerts
     */
    public static final String ALERTS_RINGTONE = "alerts_ringtone";
    
    /**
     * The reminder type
     */
    public static final String REMINDER_TYPE = "reminder_type";
    /**
     * The reminder duration
     */
    public static final String REMINDER_DURATION = "reminder_duration";
}
