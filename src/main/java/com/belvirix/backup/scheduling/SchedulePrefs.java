/*
 * Static accessors for the schedule settings in the app's default SharedPreferences, the same
 * store where schedules write their hour, minute and next-run keys. The schedule type and location
 * type are stored as enum ordinals and decoded with fromOrdinal, so a missing type reads as Never
 * and a missing location as NotDefined.
 */
package com.belvirix.backup.scheduling;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvirix.backup.location.OperationLocationType;

public class SchedulePrefs {
   
   static final String PREF_SCHEDULE_TYPE = "schedule_type";

   static final String PREF_SCHEDULE_BASE_FILE_NAME = "schedule_file_name";

   static final String PREF_SCHEDULE_INDEX_FILE_NAME = "schedule_index_file_name";

   static final boolean DEFAULT_ENABLED_SCHEDULING = false;

   private final static String PREF_SCHEDULE_LOCATION_TPYE = "schedule_location_type";
   
   static SharedPreferences getSharedPreferences(Context ctx) {
       return PreferenceManager.getDefaultSharedPreferences(ctx);
   }

   public static ScheduleType getSchedulingType(Context ctx) {

       SharedPreferences prefs = getSharedPreferences(ctx);

       // An ordinal that no ScheduleType has makes fromOrdinal throw IllegalArgumentException.
       return ScheduleType.fromOrdinal(prefs.getInt(PREF_SCHEDULE_TYPE, ScheduleType.Never.ordinal()));
    }

   public static String getBaseFileName(Context ctx) {

      SharedPreferences prefs = getSharedPreferences(ctx);

      // Null when the key is absent; setScheduleDisabled also writes null here.
      return prefs.getString(PREF_SCHEDULE_BASE_FILE_NAME, null);
   }

   public static OperationLocationType getLocationType(Context ctx) {

      SharedPreferences prefs = getSharedPreferences(ctx);

      return OperationLocationType.fromOrdinal(prefs.getInt(PREF_SCHEDULE_LOCATION_TPYE, OperationLocationType.NotDefined.ordinal()));
   }

   public static String getIndexFileName(Context ctx) {
       SharedPreferences prefs = getSharedPreferences(ctx);

       return prefs.getString(PREF_SCHEDULE_INDEX_FILE_NAME, null);
   }

   public static void setScheduleDisabled(Context ctx) {
       // Disabling writes the same four keys as enabling, with type Never, location NotDefined and
       // both file names null.
       setScheduleEnabled(ctx, ScheduleType.Never, OperationLocationType.NotDefined, null, null);
   }

   /**
    * All four keys go through one editor and one synchronous commit call.
    */
   public static void setScheduleEnabled(Context ctx, ScheduleType scheduleType, OperationLocationType locationType,
                               String baseFileName, String indexFileName) {
       SharedPreferences prefs = getSharedPreferences(ctx);

       SharedPreferences.Editor prefsEditor = prefs.edit();

       prefsEditor.putInt(PREF_SCHEDULE_TYPE, scheduleType.ordinal());
       prefsEditor.putString(PREF_SCHEDULE_BASE_FILE_NAME, baseFileName);
       prefsEditor.putString(PREF_SCHEDULE_INDEX_FILE_NAME, indexFileName);
       prefsEditor.putInt(PREF_SCHEDULE_LOCATION_TPYE, locationType.ordinal());

       prefsEditor.commit();
    }
}
