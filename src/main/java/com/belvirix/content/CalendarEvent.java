package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the Calendar provider's events table
public class CalendarEvent {
    /**
     * CONTENT_URI does not use this constant. It is built from the literal "calendar", the same as
     * Calendar.AUTHORITY, plus the "/events" path.
     */
    public static final String AUTHORITY = "events";

	/**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI =
        Uri.parse("content://" + "calendar" + "/events");
    
    /**
     * Generic columns for use by sync adapters. 
     */
    public static final String _SYNC_ACCOUNT = "_sync_account";
    /**
     * The same sync column names as in Calendar, without _SYNC_MARK. Spelling must match the
     * provider's columns exactly.
     */
    public static final String _SYNC_VERSION = "_sync_version";        
    public static final String _SYNC_TIME = "_sync_time";              
    public static final String _SYNC_ID = "_sync_id";                  
    public static final String _SYNC_DIRTY = "_sync_dirty";
    public static final String _SYNC_LOCAL_ID = "_sync_local_id";
    
    /**
     * The unique ID for a row.
     */
	public static final String _ID = "_id";
	
	/**
     * The ID of the calendar the event belongs to
     */
	public static final String CALENDAR_ID = "calendar_id";
	
	/**
     * The color of the event
     */
    public static final String COLOR = "color";
    
   /**
     * The last update time of the event.
     */
    public static final String LAST_UPDATE_TIME = "last_update_time";


    /**
     * The access level for the event
     */
    public static final String ACCESS_LEVEL = "access_level";	
	   
    /**
     * The status of the event.
     */
    public static final String EVENTSTATUS = "eventStatus";
	
    /**
     * Whether or not the event is confidential
     */
    public static final String VISIBILITY = "visibility";

    /**
     * The importance of an event
     */
    public static final String IMPORTANCE = "importance";

    /**
     * The start time of the event.
     */
    public static final String DTSTART = "dtstart";
	
	
    /**
     * The end time of the event.
     */
	public static final String DTEND = "dtend";
	
	
	/**
     * The timezone for the event.
     */
	public static final String EVENTTIMEZONE = "eventTimezone";
	
    /** 
     * The duration of an event.
     */
	public static final String DURATION = "duration";
	
	
	/**
     * Is the event an all day event
     */
	
	public static final String ALLDAY = "allDay";
	
	
	/**
     * The title of the event which will be shown to the user.
     */
	public static final String TITLE = "title";

	/**
     * The location of the event
     */
    public static final String EVENT_LOCATION = "eventLocation";
	
	
    /**
     * The description of the event
     */
	public static final String DESCRIPTION = "description";
	
	/**
     * Indicates the synchronization source for a particular event entry.
     */
    public static final String SYNC_SOURCE = "sync_source";
	
    /**
     * The URL of the event
     */
    public static final String URL = "url";
    
    /**
     * Whether the event has an alarm or not
     */
    public static final String HAS_ALARM = "hasAlarm";
    
    /**
     * Whether the event has extended properties or not
     */
    public static final String HASEXTENDEDPROPERTIES = "hasExtendedProperties";
    
    /**
     * The HTML URI for the event.
     */
    public static final String HTMLURI = "htmlUri";
    
    /**
     * The comments URI for the event.
     */
    public static final String COMMENTSURI = "commentsUri";

    /**
     * The user's response to the event.
     */
    public static final String SELFATTENDEESTATUS = "selfAttendeeStatus";

    /** 
     * Is the event selected
     */
    public static final String SELECTED = "selected";  
    
    /**
     * The recurrence rule for an event.
     */
    public static final String RRULE = "rrule";
    
    /**
     * The recurrence dates for an event.
     */
    public static final String RDATE = "rdate";
    
    /**
     * The exception rule for an event.
     */
    public static final String EXRULE = "exrule";
    
    /**
     * The exception dates for an event.
     */
    public static final String EXDATE = "exdate";
    
    /**
     * The last date of the event.
     */
    public static final String LASTDATE = "lastDate";
    
    /**
     * The original event of an exception.
     */
    public static final String ORIGINAL_EVENT = "originalEvent";
    
    /**
     * The parent id of the event.
     */
    public static final String PARENTID = "parentID";
    
    /**
     * This is the transparency of the event
     */
    public static final String TRANSPARENCY = "transparency";
    
    /**
     * The original instance time of an exception.
     */
    public static final String ORIGINALINSTANCETIME = "originalInstanceTime";
    
    /**
     * Whether the original event was an all day event.
     */
    public static final String ORIGINALALLDAY = "originalAllDay";
    /**
     * The iCal GUID of the event.
     */ 
    public static final String ICALGUID = "iCalGUID";
}
