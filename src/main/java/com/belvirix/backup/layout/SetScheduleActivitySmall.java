/*
 * Lets the user choose how often an automatic backup runs (never, daily, weekly on chosen weekdays
 * or monthly on chosen dates) and at what time, and pushes each change to the injected schedule
 * manager as soon as it is made. A seven-entry Frequency list backs a ListView: index 0 is a
 * header, 1 to 4 are the exclusive schedule choices whose enabled flag marks the selection, 5 is
 * the time row and 6 is the footer. Edits flow through selectItem or the dialogs into
 * updateSchedule, which calls the manager setter for the enabled type and falls back to Never if
 * that fails. onResume reloads the stored schedule through a visitor, the footer's continue button
 * commits and cancel reverts, and pausing without pressing continue cancels the current setting.
 */
package com.belvirix.backup.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.schedule.Frequency;
import com.belvirix.backup.scheduling.DailySchedule;
import com.belvirix.backup.scheduling.ISchedule;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.scheduling.IScheduleVisitor;
import com.belvirix.backup.scheduling.MonthlySchedule;
import com.belvirix.backup.scheduling.NeverSchedule;
import com.belvirix.backup.scheduling.WeeklySchedule;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostic.BitSetUtils;
import com.belvirix.diagnostics.DisplayExpectedError;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IOperationContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SetScheduleActivitySmall extends GuiceActivity {

	private static Logger logger = Logger.getLogger(SetScheduleActivitySmall.class.getName());
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_LOADING_SCHEDULE_SETTINGS = 1;
	private static final int DIALOG_TIME_PICKER = 2;
	/**
	 * These are positions in scheduleType and in the list rows, not Frequency types; each row's
	 * type is its position minus one, so Never is type 0 at position 1, and MONTHLY+1 (5) is the
	 * time row.
	 */
	private static final int NEVER = 1;
	private static final int DAILY = 2;
	private static final int WEEKLY = 3;	
	private static final int MONTHLY = 4;
	/**
	 * Set in onCreate from a string resource and passed as the name to every setDaily, setWeekly
	 * and setMonthly call; being static, it is shared by all instances.
	 */
	private static String BASE_SCHEDULE_NAME = "";
	
    private ListView list;
    private ScheduleAdapter scheduleAdapter;
	private MonthAdapter monthAdapter;
    private ArrayList<Frequency> scheduleType = null;
    /**
     * Index i follows entry i of R.array.days_of_week; the default selects indices 1, 3 and 5, and
     * a stored weekly schedule replaces it in ScheduleReader.
     */
    private boolean[] daysOfWeek = new boolean[] { false, true, false, true, false, true, false };
    /**
     * Thirty-one flags where index i follows entry i of R.array.days_of_month; by default only the
     * first is set.
     */
    private boolean[] daysOfMonth = new boolean[] { true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };
    /**
     * These start as the same arrays as the live ones; showWeeklyDialog and showMonthlyDialog
     * replace them with clones before any edit.
     */
    private boolean[] tempDaysOfWeek = daysOfWeek;
    private boolean[] tempDaysOfMonth = daysOfMonth;
    /**
     * Hour is 0 to 23, as delivered by the time picker or a stored schedule, and is shared by
     * every schedule type.
     */
    private int hour = 0;
    private int minute = 0;
	/**
	 * True means leaving the screen discards the pending setting; only the continue button clears
	 * it, and onResume sets it again.
	 */
	private boolean CANCELLING = true;	

	@Inject
	private IOperationAuditManager operationAuditManager;
	
	@Inject
	private IScheduleManager scheduleManager;
	
	@Inject
	private IOperationContext operationContext;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_config);
        BASE_SCHEDULE_NAME = getString(R.string.schedule_default_file_name);
        // A failure here is logged and shown to the user, but the list is still built so the
        // screen stays usable.
        try 
        { 
        	initialiseScheduledBackup(); 
        }
        catch (Exception ex)
        {
        	logger.log(Level.SEVERE, "initialiseScheduledBackup() exception:", ex);
        	new DisplayExpectedError(this, R.string.backup_schedule_save_error);
        }
        scheduleType = new ArrayList<Frequency>();
        initialiseScheduleTypeList();
		scheduleAdapter = new ScheduleAdapter(this, R.layout.schedule_list_row_radio_double, scheduleType);
		// The adapter holds a boxed copy only to know the cell count; MonthAdapter.getView reads
		// the daysOfMonth field for each cell's state.
		monthAdapter = new MonthAdapter(this, R.layout.schedule_month_grid_item, toArrayList(daysOfMonth));
		list = (ListView) findViewById(R.id.schedule_list);
        list.setAdapter(scheduleAdapter);
        list.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Select the tapped schedule type, even if it is already selected
        		if (position > 0 && position < 5) selectItem(position);
                // For Never and Daily, selectItem has already pushed the schedule, so it is pushed
                // again. Weekly and Monthly push the current days at once and push again when
                // their dialog is confirmed; position 5 opens the time picker, and 0 and 6 do
                // nothing.
                switch (position)
                {
                case NEVER:
                	updateSchedule();
                	break;
                case DAILY:
                	updateSchedule();                	
                	break;
                case WEEKLY:
                	showWeeklyDialog();
                	updateSchedule();
                	break;
                case MONTHLY:
                	updateSchedule();                	
                	showMonthlyDialog();
                	break;
                case (MONTHLY+1):
                	showDialog(DIALOG_TIME_PICKER);
                	break;
                }
            }
        });
    }

	private void initialiseScheduledBackup() throws OperationLocationException
	{
		// Prepares the operation context with a new image file named "Automatic";
		// OperationLocationException is caught in onCreate.
		operationContext.initialiseBackup(ImageFileInfo.createNew("Automatic", true));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) 
		{
			case DIALOG_LOADING_SCHEDULE_SETTINGS:
			{
				dialog = ProgressDialog.show(this, "", "Loading schedule settings", true);
				break;
			}
			case DIALOG_TIME_PICKER:
			{
				// Activity caches dialogs created here, so the picker opens at the hour and minute
				// current when it was first shown; false selects 12-hour mode, matching
				// refreshTime.
				dialog = new TimePickerDialog(this, timeSetListener, hour, minute, false);	
				break;
			}
		}
		return dialog;
	}

    /**
     * Sets scheduler to NEVER
     */
    private boolean setNeverBackup()
    {
    	// Each setter returns true so updateEngineSchedule can return its result directly;
    	// IOException and IllegalStateException from the manager are caught there.
    	scheduleManager.disable(this);
		return true;
    }
    
    /**
     * Sets scheduler to DAILY
     */
    private boolean setDailyBackup() throws IOException, IllegalStateException
    {
    	scheduleManager.setDaily(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute);		
		return true;
    }    
    
    /**
     * Sets scheduler to WEEKLY
     */
    private boolean setWeeklyBackup() throws IOException, IllegalStateException
    {
    	// Weekday flags become a BitSet through BitSetUtils.convertFromArray, the inverse of
    	// convertToArray(..., 7) used in ScheduleReader.
    	scheduleManager.setWeekly(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute, BitSetUtils.convertFromArray(daysOfWeek));		
		return true;
    }
    
	/**
	 * Sets scheduler to MONTHLY
	 */
    private boolean setMonthlyBackup() throws IOException, IllegalStateException
    {
    	// Month flags are converted the same way, matching convertToArray(..., 31) when the
    	// schedule is read back.
    	scheduleManager.setMonthly(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute, BitSetUtils.convertFromArray(daysOfMonth));	
		return true;
    }
    
    private void setScheduleToNever()
    {
    	selectItem(NEVER);
    }
    
    /**
     * Week selection response listener
     */
    private DialogInterface.OnMultiChoiceClickListener dayOfWeekChange = new DialogInterface.OnMultiChoiceClickListener() {
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which indexes days_of_week; only the clone changes, so Cancel leaves daysOfWeek as
			// it was.
			tempDaysOfWeek[which] = isChecked;
		}
	};	
	
    /**
     * Month selection response listener
     */
    private DialogInterface.OnClickListener monthSelectDismiss = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item)
            {
			// BUTTON1 is the positive (OK) button and BUTTON2 the negative (Cancel) one. Grid taps
			// already changed daysOfMonth directly, so OK only checks that at least one day is
			// set.
			case DialogInterface.BUTTON1:
				if (isArrayResultValid(daysOfMonth))
				{
					refreshDaysOfMonth();
					updateSchedule();
					break;
				}
				Toast.makeText(getBaseContext(), getString(R.string.schedule_error_no_days_selected), Toast.LENGTH_LONG).show();
				// An empty selection falls through and restores the previous days
			case DialogInterface.BUTTON2:
				// Restores the snapshot taken in showMonthlyDialog and redraws the grid. For
				// example, with days 1 and 15 set, clearing both and pressing OK shows the toast
				// and brings back 1 and 15; the clone keeps the snapshot separate from the live
				// array.
				daysOfMonth = tempDaysOfMonth.clone();
				monthAdapter.updateData(toArrayList(daysOfMonth));
				break;
            }
			
		}
	};	
    
    /**
     * Week selection response listener
     */
    private DialogInterface.OnClickListener dayOfWeekDismiss = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
            switch (item)
            {
            case DialogInterface.BUTTON1:
				// Only OK is handled; Cancel falls out of the switch and the clone is dropped.
				// With no day checked, a toast is shown and daysOfWeek stays unchanged.
				if (isArrayResultValid(tempDaysOfWeek))
				{
					// The clone becomes the live array itself; the next showWeeklyDialog clones it
					// again before editing.
					daysOfWeek = tempDaysOfWeek;
					refreshDaysofWeek();
					updateSchedule();
				}
				else
					Toast.makeText(getBaseContext(), getString(R.string.schedule_error_no_days_selected), Toast.LENGTH_LONG).show();
	            break;
            }
		}
	};    
	
	/**
	 * Showing the day of week selection dialog for weekly scheduling
	 */
	private void showWeeklyDialog()
	{
		// Clone the current selected scheduled days into a temporary array
		tempDaysOfWeek = daysOfWeek.clone();		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.schedule_days_of_week_prompt);
		// tempDaysOfWeek supplies the initial check state of each row.
		builder.setMultiChoiceItems(R.array.days_of_week, tempDaysOfWeek, dayOfWeekChange);
		builder.setPositiveButton(android.R.string.ok, dayOfWeekDismiss);
		builder.setNegativeButton(android.R.string.cancel, dayOfWeekDismiss);
		// Disabling cancel means the back key cannot close the dialog, so one of the two buttons
		// always handles the result.
		builder.setCancelable(false);
		AlertDialog weekDialog = builder.create();
		weekDialog.show();
	}
	
	private void showMonthlyDialog()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The view is inflated fresh for each dialog, while monthAdapter is reused across dialogs.
		View v = inflater.inflate(R.layout.schedule_month_grid, null);
		GridView grid = (GridView)v.findViewById(R.id.month_grid);
		// The snapshot is taken before any grid tap so that Cancel or an empty selection can
		// restore it.
		tempDaysOfMonth = daysOfMonth.clone();
		grid.setAdapter(monthAdapter);
		grid.setOnItemClickListener(new DayOfMonthSelected());
		AlertDialog.Builder monthBuilder = new AlertDialog.Builder(this);
		monthBuilder.setTitle(R.string.schedule_days_of_month_prompt);
		monthBuilder.setView(v);
		monthBuilder.setPositiveButton(android.R.string.ok, monthSelectDismiss);
		monthBuilder.setNegativeButton(android.R.string.cancel, monthSelectDismiss);
		monthBuilder.setCancelable(false);
		AlertDialog monthDialog = monthBuilder.create();
		monthDialog.show();
	}

	/**
	 * Converts from primitive array to arraylist
	 */
	private ArrayList<Boolean> toArrayList(boolean[] array)
	{
		ArrayList<Boolean> arrayList = new ArrayList<Boolean>();
		for (int i=0; i < array.length; i++)
		{
			arrayList.add(array[i]);
		}
		return arrayList;
	}
	
	/**
	 * Set the current schedule type based on the selected item
	 */
	private void selectItem(int position) {
		// Starting at 1 skips the header; exactly the tapped row ends up enabled and all others,
		// including rows 5 and 6, are cleared. For example, position 3 leaves only Weekly enabled.
		for (int i=1; i < scheduleType.size(); i++)
		{
			if (i == position)
				scheduleType.get(i).setEnabled(true);
			else
				scheduleType.get(i).setEnabled(false);
		}
		updateSchedule();
	}	
	
	/**
	 * Update the schedule on the engine and refresh the adapter to reflect it,
	 * falling back to NEVER if the update fails
	 */	
	private void updateSchedule()
	{
		// On failure, Never is selected, which re-enters updateSchedule to disable the schedule.
		if (updateEngineSchedule())
			scheduleAdapter.updateData();
		else
			setScheduleToNever();
	}
	
	/**
	 * Checks if the array has a true result anywhere within it
	 * @return true if a valid result is found
	 * 			false if no selections are found
	 */
	private boolean isArrayResultValid(boolean[] array)
	{
		// An empty array returns false.
		for (boolean item : array)
		{
			if (item)
				return true;
		}
		return false;
	}
	
	/**
	 * Updates the time item subtitle with the hour and minute in 12-hour format
	 */
	private void refreshTime()
	{
		// Converts 24-hour time to 12-hour form: hour 0 gives "12:00 am", 12 gives "12 pm", and 13
		// with minute 5 gives "1:05 pm".
		Frequency freq = scheduleType.get(MONTHLY+1);
		freq.setTitle(getResources().getString(R.string.schedule_time_title));
		String ampm = " am";
		int local_hour = hour;
		if (local_hour >= 12) 
		{
			local_hour -= 12;
			ampm = " pm";
		}
		if (local_hour == 0)
			local_hour = 12;
		freq.setSubtitle(local_hour + ":" + timePadding(minute) + ampm);
	}
	
	private boolean updateEngineSchedule()
	{
		try
		{
			// The first enabled item in list order decides the call; types 0 to 3 map to the four
			// setters. If no enabled item matches, the loop ends and false is returned, which
			// makes updateSchedule fall back to Never.
			for (Frequency item : scheduleType) 
			{
				if (item.isEnabled())
					switch (item.getType())
					{
					case 0: return setNeverBackup();
					case 1: return setDailyBackup();
					case 2: return setWeeklyBackup();
					case 3: return setMonthlyBackup();
					}
			}
		}
        catch (IOException ex)
        {
        	// IOException is shown to the user, while IllegalStateException is only logged; both
        	// end in a false result.
        	new DisplayExpectedError(this, R.string.backup_schedule_save_error);
        }	
        catch (IllegalStateException ex)
        {
        	logger.log(Level.WARNING, "Guice container not loaded when needed", ex);
        }
		return false;
	}
    
    private static String timePadding(int value)
    {
    	// Pads minutes to two digits: 5 becomes "05", while 10 stays "10".
    	return (value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value));
    }
    
    private OnTimeSetListener timeSetListener = new OnTimeSetListener()
    {
		public void onTimeSet(TimePicker view,  int hourOfDay,  int minuteOfHour)
	    {
			// hourOfDay arrives in 24-hour form whatever the picker's display mode; the subtitle
			// is refreshed before the schedule is pushed.
			hour = hourOfDay;
			minute = minuteOfHour;
			refreshTime();
			updateSchedule();
	    }    	
    };
    
    /**
     * Updates the monthly item subtitle with the selected days of month
     */
    private void refreshDaysOfMonth()
    {
    	// Joins the labels of the selected days with ", " and trims the trailing separator; for
    	// example, indices 0 and 14 set give "label0, label14", and an empty selection leaves "".
    	String temp = "";
    	for (int i=0; i < daysOfMonth.length ; i++)
    		if (daysOfMonth[i])
    			temp += getResources().getStringArray(R.array.days_of_month)[i] + ", ";
		if (temp.length() > 0)
			temp = temp.substring(0, temp.length() - 2);
    	// Writes to the Monthly row (position 4) and then pushes the schedule again.
    	Frequency freq = scheduleType.get(MONTHLY);
    	freq.setSubtitle(temp);
    	updateSchedule();
    }
    
    /**
     * Updates the weekly item subtitle with the selected days of week
     */
    private void refreshDaysofWeek()
    {
    	String temp = "";
    	String[] days = getResources().getStringArray(R.array.days_of_week);
    	for (int i=0; i < daysOfWeek.length ; i++)
    		if (daysOfWeek[i])
    			temp += days[i] + ", ";
		if (temp.length() > 0)
			temp = temp.substring(0, temp.length() - 2);
    	Frequency freq = scheduleType.get(WEEKLY);
    	freq.setSubtitle(temp);
    	updateSchedule();
    }
    
    private void refreshNextBackupTime(TextView nextTime)
    {
    	// Shows the never text when the manager reports no active schedule.
    	if (!scheduleManager.isEnabled())
    		nextTime.setText(R.string.schedule_next_time_never);
    	else
    	{
    		// current() is formatted as epoch milliseconds; the boxed long is a Number, which
    		// DateFormat.format accepts.
    		long nextBackup = scheduleManager.current();
    		logger.finest("Next backup is due at " + nextBackup);
    		SimpleDateFormat dayNumber = new SimpleDateFormat("EEEE", Locale.getDefault());
    		SimpleDateFormat dayFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
    		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    		logger.finest("Locale is "+ Locale.getDefault());
    		logger.finest("Localised is "+ dayFormat.toLocalizedPattern());
        	String msg = getString(R.string.schedule_next_time);
        	// %dayname must be replaced before %day, since "%day" is a prefix of "%dayname" and
        	// would otherwise consume part of it.
        	msg = msg.replace("%dayname", dayNumber.format(nextBackup));
        	msg = msg.replace("%day", dayFormat.format(nextBackup));
        	msg = msg.replace("%time", timeFormat.format(nextBackup));
        	nextTime.setText(msg);
        	logger.finest(msg);
    	}    	
    }      
    
    /**
     * Initialises the schedule type list
     */
    private void initialiseScheduleTypeList()
    {
		// Seven entries in position order, matching the getView cases 0 to 6; rows 1 to 5 get type
		// position minus one.
		Frequency freq = new Frequency();
		// Dummy title placeholder
		scheduleType.add(freq);
		Frequency freq1 = new Frequency();
		// Never starts enabled, so a new screen shows no schedule until loadSchedule selects the
		// stored one.
		freq1.setEnabled(true);
		freq1.setTitle(getResources().getString(R.string.schedule_never_title));
		freq1.setType(0);
		scheduleType.add(freq1);
		Frequency freq2 = new Frequency();
		freq2.setEnabled(false);
		freq2.setTitle(getResources().getString(R.string.schedule_daily_title));
		freq2.setType(1);
		scheduleType.add(freq2);
		Frequency freq3 = new Frequency();
		freq3.setEnabled(false);
		freq3.setTitle(getResources().getString(R.string.schedule_weekly_title));
		freq3.setType(2);
		scheduleType.add(freq3);
		Frequency freq4 = new Frequency();
		freq4.setEnabled(false);
		freq4.setTitle(getResources().getString(R.string.schedule_monthly_title));
		freq4.setType(3);
		scheduleType.add(freq4);
		Frequency freq5 = new Frequency();
		freq5.setEnabled(false);
		freq5.setTitle(getResources().getString(R.string.schedule_time_title));
		freq5.setSubtitle("");
		freq5.setType(4);
		scheduleType.add(freq5);
		Frequency freq6 = new Frequency();
		// Dummy footer placeholder and next backup time
		scheduleType.add(freq6);
    }
    
    private void refreshUI()
    {
    	// Loading comes first so the subtitles show the stored days and time; both day refreshes
    	// push the schedule again, while refreshTime does not.
    	loadSchedule();
    	refreshDaysofWeek();
    	refreshDaysOfMonth();
    	refreshTime();
    }
    

    
	private void loadSchedule()
	{
		ScheduleReader scheduleReader = new ScheduleReader();
		ISchedule schedule = scheduleManager.getCurrentSchedule();
		
		// With no stored schedule, the current selection and defaults are kept.
		if(schedule != null)
			schedule.accept(scheduleReader);
	}    
	
	/**
	 * Each visit copies the stored time and days into the fields and selects the matching row,
	 * which pushes the same schedule back to the manager.
	 */
	private final class ScheduleReader implements IScheduleVisitor
	{
		public void visit(NeverSchedule schedule)
		{
			selectItem(1);
		}

		public void visit(DailySchedule schedule)
		{
			hour = schedule.getHour();
			minute = schedule.getMinute();
			selectItem(2);
		}
		
		public void visit(WeeklySchedule schedule)
		{
			hour = schedule.getHour();
			minute = schedule.getMinute();
			// The lengths 7 and 31 match the default arrays and the string arrays indexed by the
			// refresh methods.
			daysOfWeek = BitSetUtils.convertToArray(schedule.getDaysOfWeek(), 7);
			selectItem(3);
		}

		public void visit(MonthlySchedule schedule)
		{
			hour = schedule.getHour();
			minute = schedule.getMinute();
			daysOfMonth = BitSetUtils.convertToArray(schedule.getDaysOfMonth(), 31);
			selectItem(4);
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returns true for every key, reporting it handled whatever super returned.
		super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
			CANCELLING = true;
		}
		return true;
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Onpause also runs when continue starts the next activity, which is why the continue
    	// button clears CANCELLING before calling startActivity.
    	if (CANCELLING)
    	{
    		operationContext.cancelCurrentSetting();
    	}
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Arms cancelling again, so leaving after returning from a later screen discards the
		// setting unless continue is pressed again.
		CANCELLING = true;
		refreshUI();
	}
	
	
	private class ScheduleAdapter extends ArrayAdapter<Frequency> 
    {
        public ScheduleAdapter(Context context, int textViewResourceId, ArrayList<Frequency> items) 
        {
                super(context, textViewResourceId, items);
        }
        
        public void updateData() 
        {
	        	// ArrayAdapter keeps the list it was given, which here is scheduleType itself, so
	        	// clear() would empty it; the clone keeps the items to add back.
	        	ArrayList<Frequency> data = (ArrayList<Frequency>) scheduleType.clone();       	
	            clear();
	            for(Frequency thisItem : data) 
	            {
	            	add(thisItem);
	            }
	            notifyDataSetChanged();
        }
        
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each row is inflated fresh because the layout depends
            // on the position.
            View v = convertView;
            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            switch(position)
            {
            case 0: // Header
            {
                v = vi.inflate(R.layout.list_row_header, null);
                TextView msg = (TextView)v.findViewById(R.id.list_selection_title);
            	msg.setText(R.string.schedule_list_title);
        		break;
            }
            case 1:
            case 2:
            {
                v = vi.inflate(R.layout.schedule_list_row_radio_single, null);
        		break;
            }
            case 3:
            case 4:
            {
                v = vi.inflate(R.layout.schedule_list_row_radio_double, null);
        		break;
            }
            case 5:
            {
                v = vi.inflate(R.layout.schedule_list_row_radio_none, null);
        		break;
            }
            case 6: // Footer
            {
                v = vi.inflate(R.layout.schedule_list_row_continue_cancel, null);
                // Continue commits the setting and clears CANCELLING. An enabled schedule is
                // audited and leads to data selection, while a disabled one returns to the
                // activity started with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above
                // it.
                Button selectData = (Button)v.findViewById(R.id.schedule_continue);

                selectData.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {                   	
                    	scheduleManager.commit(SetScheduleActivitySmall.this);
                    	CANCELLING = false;
                    	if (scheduleManager.isEnabled())
                    	{
                    		operationAuditManager.scheduleDetails(scheduleManager);
                    		startActivity(new Intent(SetScheduleActivitySmall.this, DataSelectionActivitySmall.class));
                    	}
                    	else
	          				startActivity(new Intent(SetScheduleActivitySmall.this, SpriteBackup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });
                Button cancel = (Button)v.findViewById(R.id.schedule_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) 
                    {
                    	// CANCELLING stays true, so the onPause that follows finish also cancels
                    	// the current setting.
                    	scheduleManager.revert();  
  	          			finish();
                    }
                });
                // The next backup text is refreshed whenever the footer is bound, such as after
                // each updateData.
                refreshNextBackupTime((TextView)v.findViewById(R.id.next_schedule));
        		break;
            }
            }
            // These views are looked up for every row, but they are only used for rows 1 to 5,
            // whose layouts contain them.
            ImageView tick = (ImageView)v.findViewById(R.id.item_selected);
            Frequency freq = getItem(position);     	
            TextView title = (TextView)v.findViewById(R.id.schedule_title);
            TextView subtitle = (TextView)v.findViewById(R.id.schedule_subtitle);
            switch(position)
            {
	            case 1:
	            case 2:
				{
					if (freq.isEnabled())
						tick.setVisibility(View.VISIBLE);
					else
						tick.setVisibility(View.INVISIBLE);
					title.setText(freq.getTitle());
					break;
				}
	            case 3:
	            case 4:
				{
					if (freq.isEnabled())
						tick.setVisibility(View.VISIBLE);
					else
						tick.setVisibility(View.INVISIBLE);
					title.setText(freq.getTitle());
					subtitle.setText(freq.getSubtitle());
					break;
				}
	            // The time row has no tick; its subtitle is set by refreshTime.
	            case 5:
				{
					title.setText(freq.getTitle());
					subtitle.setText(freq.getSubtitle());
					break;
				}
            }
            return v;
        }
    }
   
    
	private class MonthAdapter extends ArrayAdapter<Boolean> 
    {
        public MonthAdapter(Context context, int textViewResourceId, ArrayList<Boolean> items) 
        {
                super(context, textViewResourceId, items);
        }
        
        public void updateData(ArrayList<Boolean> newData) 
        {
	        	// The list here is a fresh ArrayList from toArrayList, so clearing it leaves
	        	// daysOfMonth untouched.
	        	clear();
	            for(Boolean item : newData) 
	            {
	            	add(item);
	            }
	            notifyDataSetChanged();
        }
		
        @Override
		public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    		View v = inflater.inflate(R.layout.schedule_month_grid_item, null);
            TextView item = (TextView)v.findViewById(R.id.grid_item);
    		// Cell text comes from days_of_month at the same index as the flag.
    		item.setText(getResources().getStringArray(R.array.days_of_month)[position]);
    		// The state is read from the live daysOfMonth field, not from the adapter item.
    		if (daysOfMonth[position])
			{
				item.setBackgroundColor(Color.LTGRAY);
				item.setTextColor(Color.BLACK);
			}
			else
			{
				item.setBackgroundColor(0x330099);
				item.setTextColor(Color.WHITE);				
			}
    		return v;
        }
    }    
	
	private final class DayOfMonthSelected implements OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggles the live array in place, so tapping position 14 flips the flag for the
			// fifteenth label; the adapter list is then rebuilt so the grid redraws.
			daysOfMonth[position] = !daysOfMonth[position];
			monthAdapter.updateData(toArrayList(daysOfMonth));
		}
	}	
}
