/*
 * Keeps two copies of the schedule settings. The committed schedule, base file name and location
 * type are restored from preferences, and a pending copy is what setDaily, setWeekly, setMonthly
 * and disable change. commit writes the pending copy to preferences and either arms the next run
 * through the runner or, for a disable, cancels the alarm of an enabled committed schedule; revert
 * copies the committed values back. current, getCurrentSchedule and isEnabled read the pending
 * copy, while getBaseFileName and getOperationLocationType read the committed one.
 */
package com.belvirix.backup.scheduling;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.FileStreamImageWriter;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.imagefile.storage.StreamImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.io.FileOutputStreamWithPosition;
import com.belvirix.io.IPathServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleManager implements IScheduleManager {

    private static final String SCHEDULED_INDEX_DIRECTORY = "scheduled_indexes";

    public static final String SCHEDULE_INDEX_FILENAME = "scheduleIndex.sbi";

    private final IScheduleRunner runner;
    private final Logger logger;

    /**
     * Committed state, as last loaded or committed.
     */
    private ISchedule currentSchedule;
    private String baseFileName;
    private OperationLocationType locationType;

    private File scheduledIndexFile;

    /**
     * Pending state; the set methods and disable change only these fields until commit.
     */
    private ISchedule newSchedule;
    private String newBaseFileName;
    private OperationLocationType newLocationType;

    @Inject
    public ScheduleManager(IScheduleRunner scheduleRunner, Context context, IPathServer pathServer, Logger logger) {

        this.runner = scheduleRunner;
        this.logger = logger;

        currentSchedule = null;

        // Fixed path: the device data directory, then scheduled_indexes, then scheduleIndex.sbi;
        // the directory is created if it is missing.
        scheduledIndexFile = new File(
                getScheduledIndexDirectory(pathServer, context) +
                        File.separator + SCHEDULE_INDEX_FILENAME);


        loadCurrent(context);

        // Pending starts equal to committed, so reads and revert see the stored schedule until a
        // set call.
        newSchedule = currentSchedule;
        newBaseFileName = baseFileName;
        newLocationType = locationType;
    }

    private void loadCurrent(Context context) {

        ScheduleType type = SchedulePrefs.getSchedulingType(context);

        // Each ScheduleType value maps to one schedule class built with its no-arg constructor,
        // and loadPrefs then replaces its -1 fields; an unknown stored ordinal has already thrown
        // in fromOrdinal.
        switch (type) {

            case Daily:
                currentSchedule = new DailySchedule();
                break;
            case Weekly:
                currentSchedule = new WeeklySchedule();
                break;
            case Monthly:
                currentSchedule = new MonthlySchedule();
                break;
            case Never:
                currentSchedule = new NeverSchedule();
                break;
        }

        if (currentSchedule != null) {
            currentSchedule.loadPrefs(SchedulePrefs.getSharedPreferences(context));
        }

        baseFileName = SchedulePrefs.getBaseFileName(context);
        locationType = SchedulePrefs.getLocationType(context);
    }

    @Override
    public long current() {
        return newSchedule.current();
    }

    @Override
    public ISchedule getCurrentSchedule() {
        return newSchedule;
    }

    @Override
    public Index getScheduleSelections() {
        Index index = new Index();

        // Returns null when no selections were saved, when the file is corrupt, or on an I/O
        // error, so callers must handle null.
        if (scheduledIndexFile.exists() == false) {
            return null;
        } else {
            FileInputStream fileInputStream = null;

            try {
                try {
                    fileInputStream = new FileInputStream(scheduledIndexFile);
                    IImageReader reader = new StreamImageReader(fileInputStream);
                    index.Read(reader);
                } finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
                return index;
            } catch (ImageFileFormatException e) {
                logger.warning("Saved schedule selections is corrupt, ignorning");
                return null;
            } catch (IOException e) {
                logger.log(Level.WARNING, "IOException loading schedule selections, ignorning", e);
                return null;
            }
        }
    }

    @Override
    public void saveScheduleSelections(final Index index) {

        FileOutputStreamWithPosition outputStream = null;

        try {
            try {
                outputStream = new FileOutputStreamWithPosition(scheduledIndexFile, false);

                IImageWriter imageWriter = new FileStreamImageWriter(outputStream);

                index.write(imageWriter);

            } catch (Exception e) {
                // Any failure while opening or writing becomes an IllegalStateException, unlike
                // reading, which returns null.
                throw new IllegalStateException("Cannot create schedule selection index file", e);
            }
        } finally {
            // Close errors are swallowed so they cannot replace the outcome of the write.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }
    }

    @Override
    public void disable(Context context) {
        // Only the pending schedule changes; the alarm and preferences stay as they were until
        // commit.
        newSchedule = new NeverSchedule();
    }

    @Override
    public long reschedule() {

        // isEnabled looks at the pending schedule, so an earlier alarm is cancelled before the new
        // one is armed.
        if (isEnabled()) {
            logger.finest("Current schedule enabled, cancelling");

            runner.cancel();
        }

        // Requires a pending schedule that is not a NeverSchedule, whose reschedule throws; commit
        // reaches this only for daily, weekly and monthly schedules.
        long next = newSchedule.reschedule();

        logger.finest("ISchedule returned " + next + " for next schedule");

        runner.schedule(next);

        return newSchedule.current();
    }

    private void setNever(Context context) {
        // Cancels only when the committed schedule is enabled, since commit arms no alarm for a
        // NeverSchedule.
        if (currentSchedule != null && (currentSchedule instanceof NeverSchedule) == false) {
            logger.finest("Current schedule is being disabled");

            runner.cancel();
        }

        // Writes type Never, location NotDefined and null file names to preferences.
        SchedulePrefs.setScheduleDisabled(context);

        currentSchedule = null;
    }

    @Override
    public void setDaily(Context context, OperationLocationType locationType,
            String baseFileName, int hour, int minute) {

        // The constructor validates hour and minute and computes the first run; nothing is
        // persisted or armed until commit.
        newSchedule = new DailySchedule(hour, minute);

        newBaseFileName = baseFileName;
        newLocationType = locationType;
    }

    @Override
    public void setMonthly(Context context, OperationLocationType locationType,
            String baseFileName, int hour, int minute, BitSet daysOfMonth) {

        newSchedule = new MonthlySchedule(hour, minute, daysOfMonth);

        newBaseFileName = baseFileName;
        newLocationType = locationType;
    }

    @Override
    public void setWeekly(Context context,
            OperationLocationType locationType, String baseFileName, int hour,
            int minute, BitSet daysOfWeek) {
        newSchedule = new WeeklySchedule(hour, minute, daysOfWeek);

        newBaseFileName = baseFileName;
        newLocationType = locationType;
    }

    @Override
    public boolean isEnabled() {
        // Reflects the pending schedule, so it can differ from what is committed and armed.
        return newSchedule != null
                && (newSchedule instanceof NeverSchedule) == false;
    }

    private void setCurrent(Context context, ISchedule schedule,
            OperationLocationType locationType, String baseFileName, ScheduleType scheduleType) {

        currentSchedule = schedule;
        this.baseFileName = baseFileName;
        this.locationType = locationType;

        // Stores type, location, base name and the canonical index path first, then the schedule's
        // own keys, then arms the alarm; if getCanonicalPath fails, the method stops before the
        // schedule keys are written or anything is armed.
        try {
            SchedulePrefs.setScheduleEnabled(context, scheduleType, newLocationType,
               baseFileName, scheduledIndexFile.getCanonicalPath());
        } catch (IOException e) {
           throw new IllegalStateException("Error with scheduled index file path", e);
        }

        if (currentSchedule != null) {
            currentSchedule.storePrefs(SchedulePrefs.getSharedPreferences(context));
        }

        logger.finest("About to to reschedule " + scheduleType);

        reschedule();
    }

    @Override
    public void commit(Context context) {

        // Dispatches on the pending schedule's class to pick the ScheduleType written to
        // preferences; a class outside these four is neither persisted nor armed.
        if (newSchedule instanceof NeverSchedule) {
            setNever(context);
        } else if (newSchedule instanceof DailySchedule) {
            setCurrent(context, newSchedule, newLocationType, newBaseFileName, ScheduleType.Daily);
        } else if (newSchedule instanceof WeeklySchedule) {
            setCurrent(context, newSchedule, newLocationType, newBaseFileName, ScheduleType.Weekly);
        } else if (newSchedule instanceof MonthlySchedule) {
            setCurrent(context, newSchedule, newLocationType, newBaseFileName, ScheduleType.Monthly);
        }

        // Runs after every branch, so after a disable the committed schedule becomes the
        // NeverSchedule rather than the null that setNever left.
        currentSchedule = newSchedule;
    }

    @Override
    public void revert() {
        // Discards pending edits; preferences and the alarm are not touched.
        this.newSchedule = currentSchedule;
        this.newBaseFileName = baseFileName;
        this.newLocationType = locationType;
    }

    private static String getScheduledIndexDirectory(IPathServer pathServer, Context context) {
        String scheduleIndexDir = pathServer.getDeviceDataDirectory(context)
                + File.separator + SCHEDULED_INDEX_DIRECTORY;

        File dir = new File(scheduleIndexDir);
        // mkdir creates only the last path level, so this relies on the device data directory
        // already existing.
        if (!dir.exists()) {
            dir.mkdir();
        }

        return scheduleIndexDir;
    }

    @Override
    public String getBaseFileName(Context context) {
        // Returns the committed value, not the pending one set by setDaily and the other set
        // methods.
        return baseFileName;
    }

    @Override
    public OperationLocationType getOperationLocationType() {
        return locationType;
    }
}
