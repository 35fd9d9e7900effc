/*
 * Lets the user choose a backup schedule (never, daily, weekly or monthly), its days and its time
 * of day, and apply it to the schedule manager as each choice is made. A five-row list drives the
 * choices; picking a row enables one Frequency entry, and updateSchedule pushes the matching
 * schedule to the manager, falling back to Never if that fails. Weekday and month-day flags and
 * the hour and minute are fields shared by the dialogs, the list rows and the visitor that loads
 * the saved schedule on resume. Continue commits the schedule and moves on; Cancel reverts it, and
 * leaving the screen any other way cancels the current setting in onPause.
 */
package com.belvirix.backup.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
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

/**
 * Schedule configuration activity.  Allows the user to set when the next
 * scheduled backup will operate.
 *
 */
public class SetScheduleActivity extends GuiceActivity
{
		
	// constants for scheduling
	private static Logger logger = Logger.getLogger(SetScheduleActivity.class.getName());
	/**
	 * Set from a string resource in onCreate and passed as the schedule name to every setDaily,
	 * setWeekly and setMonthly call.
	 */
	private static String BASE_SCHEDULE_NAME = "";
	/**
	 * These four values serve both as list positions and as Frequency types; position 4 is the
	 * time row, which has no constant.
	 */
	private static final int NEVER = 0;
	private static final int DAILY = 1;
	private static final int WEEKLY = 2;
	private static final int MONTHLY = 3;
	
	// instance variables
	private ListView list;
	/**
	 * Both adapters share state with the activity: the month grid reads daysOfMonth directly, and
	 * the schedule list is built on scheduleType itself.
	 */
	private MonthAdapter monthAdapter;
	private ScheduleAdapter scheduleAdapter;
	private ArrayList<Frequency> scheduleType = null;
	
	/**
	 * One flag per weekday, in the order of R.array.days_of_week; the default turns on indexes 1,
	 * 3 and 5.
	 */
	private boolean[] daysOfWeek = {false, true, false, true, false, true, false};
	/**
	 * One flag per day of the month, 31 entries matching R.array.days_of_month; only the first day
	 * is on by default.
	 */
	private boolean[] daysOfMonth = {true, false, false, false, false, false, false, 
									 false, false, false, false, false, false, false, 
									 false, false, false, false, false, false, false, 
									 false, false, false, false, false, false, false, 
									 false, false, false};
	/**
	 * These start as the same arrays as the live flags; the show methods replace them with copies
	 * before any dialog edits happen.
	 */
	private boolean[] tempDaysOfWeek = daysOfWeek;
	private boolean[] tempDaysOfMonth = daysOfMonth;
	/**
	 * Hour in 24-hour form, 0 to 23, as returned by the time picker or the saved schedule.
	 */
	private int hour = 0;
	private int minute = 0;
	/**
	 * True means onPause cancels the current setting; only the Continue button clears it, and
	 * onResume and the back key set it again.
	 */
	private boolean CANCELLING = true;

	// Dependencies
	@Inject private IOperationAuditManager operationAuditManager;
	@Inject private IScheduleManager scheduleManager;
    @Inject private IOperationContext operationContext;
	
	/* UI constants */
	private static final int DIALOG_LOADING_SCHEDULE_SETTINGS = 1;
	private static final int DIALOG_TIME_PICKER = 2;

	/** Called when the activity is first created. */
    public void onCreate( Bundle savedInstanceState )
    {
        // The layout must be set before the findViewById calls below.
        super.onCreate( savedInstanceState );
        setContentView( R.layout.schedule_config );

        // Read here because string resources need a created context.
        BASE_SCHEDULE_NAME = getString(R.string.schedule_default_file_name);
        
		/* initialise the scheduled backup location so that we can set it up */       
        try {
        	// A failure is logged and reported, but the screen still opens so the user can pick a
        	// schedule.
        	initialiseScheduledBackup();
        }catch(Exception e) {
        	logger.log(Level.SEVERE, "initialiseScheduledBackup() exception:", e);
    		new DisplayExpectedError(this, R.string.backup_schedule_save_error);
        }
        
        /* default schedule settings */
        scheduleType = new ArrayList<Frequency>();
        // Fills the five rows in position order; the adapters and the click handler depend on that
        // order.
        initialiseScheduleTypeList();

        /* set our array adapter for the lists */
        scheduleAdapter = new ScheduleAdapter( this, R.layout.schedule_list_row_radio_double, 
        					  scheduleType );
		// Starts from the default month flags; refreshUI in onResume later loads the saved
		// schedule over them.
		monthAdapter = new MonthAdapter( this, R.layout.schedule_month_grid_item, 
        					     toArrayList( daysOfMonth ) );
		
		/* set event listeners and adapters */
		list = (ListView) findViewById(R.id.schedule_list);
		list.setAdapter( scheduleAdapter );
        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,
        							int position, long id) {
        		// Rows 0 to 3 are schedule types; row 4 only opens the time picker and must not
        		// change which type is selected.
        		if( position < 4 )
        			selectItem( position );
        		
        		// selectItem already applies the schedule once. The dialogs are not modal in code:
        		// show returns at once, so the updateSchedule calls here apply the days already
        		// held, and the dialog buttons apply any new ones later.
        		switch( position ) 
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
        		// The picker is a managed dialog, so the activity builds it once and reuses it for
        		// later showDialog calls.
        		case 4:
        			showDialog( DIALOG_TIME_PICKER );
        			break;
        		}
        		
        	}
        } );


        Button selectData = (Button) findViewById(R.id.schedule_continue);
        Button cancel = (Button) findViewById(R.id.schedule_cancel);
        
        selectData.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
        		// Commit runs before isEnabled is checked, so the check sees the schedule just
        		// saved.
        		scheduleManager.commit(SetScheduleActivity.this);
        		
        		// if we are now enabled, continue to data selection
				// otherwise, we're not backing up anymore.
    			CANCELLING = false;
				// A disabled (Never) schedule needs no data selection, so the user goes back to
				// the main screen, with the activities above it cleared.
				if( scheduleManager.isEnabled() )
				{
					operationAuditManager.scheduleDetails( scheduleManager );
					startActivity( new Intent( SetScheduleActivity.this, 
										       DataSelectionActivity.class ) );
				}
				else
				{
					startActivity( new Intent( SetScheduleActivity.this, 
												SpriteBackup.class ).addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
				}
			}
        	
        } );
        
        cancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Restores the schedule in place before this screen's changes; onPause then still
			    // cancels the current setting, because CANCELLING stays true.
			    scheduleManager.revert();
        		
        		// close the activity
        		finish();
			}
        	
        } );
        
    }

    /** Initialise the scheduled backup location. 
     * @throws OperationLocationException 
     */
    private void initialiseScheduledBackup() throws OperationLocationException
    {
         // Prepares a new automatic backup image; this throws OperationLocationException if it
         // fails.
         operationContext.initialiseBackup(ImageFileInfo.createNew("Automatic", true));
    }
    
    // when the context requests a dialog, we build and return one to it
    protected Dialog onCreateDialog( int id )
    {    	
    	// Returns null for an unknown id.
    	Dialog dialog = null;
    	
    	switch( id )
    	{
    	case DIALOG_LOADING_SCHEDULE_SETTINGS:  
    		// The empty string is the progress dialog's title; the last argument makes it
    		// indeterminate.
    		dialog = ProgressDialog.show( this, "", "Loading schedule settings", true );
    		break;
    	case DIALOG_TIME_PICKER:
    		// The false flag shows a 12-hour picker, to match the am/pm text built in refreshTime.
    		dialog = new TimePickerDialog( this, timeSetListener, hour, minute, false );
    		break;
    	}
    	
    	return dialog;
    }
    
    /**
     * Sets the backup schedule to manual.
     * 
     * @return boolean
     *         True if event recorded OK.
     */
    private boolean setNeverBackup()
    {
    	// Always reports success; an exception here is handled by updateEngineSchedule.
    	scheduleManager.disable(this);
    	
    	return true;
     }

    /**
     * Setup a daily scheduled backup.
     * @return If the schedule was created successfully.
     * @throws IllegalStateException 
     * @throws IOException 
     */
	private boolean setDailyBackup() throws IOException, IllegalStateException {
		// The schedule is tied to the type of the current backup location, so that location must
		// be set up first; getCurrentLocation is expected to return one.
		scheduleManager.setDaily(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute);

		return true;
	}
	
	/**
	 * Setup a weekly scheduled backup.
	 * @return If the schedule was created ok.
	 * @throws IllegalStateException 
	 * @throws IOException 
	 */
	private boolean setWeeklyBackup() throws IOException, IllegalStateException
	{
		// Sends the current weekday flags, converted to a bit set, with the chosen hour and
		// minute.
		scheduleManager.setWeekly(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute, BitSetUtils.convertFromArray(daysOfWeek));
		
		return true;
	}

   /**
     * Setup monthly backup service.
     * @return If the schedule was created ok.
     * @throws IllegalStateException 
     * @throws IOException 
     */
    private boolean setMonthlyBackup() throws IOException, IllegalStateException
    {
		// Same as the weekly case, but with all 31 month-day flags.
		scheduleManager.setMonthly(this, operationContext.getCurrentLocation().getType(), BASE_SCHEDULE_NAME, hour, minute, BitSetUtils.convertFromArray(daysOfMonth));

        return true;
    }
    
    private void setScheduleToNever()
    {
    	// Selecting Never makes the next updateSchedule call disable the schedule, which reports
    	// success and so ends the fallback.
    	selectItem( NEVER );
    }
    
    private void showWeeklyDialog()
    {
		// The dialog edits a copy, so Cancel, or OK with no days ticked, leaves daysOfWeek
		// untouched.
		tempDaysOfWeek = daysOfWeek.clone();
    	AlertDialog.Builder builder = new AlertDialog.Builder( this );
    	builder.setTitle( R.string.schedule_days_of_week_prompt );
    	builder.setMultiChoiceItems( R.array.days_of_week, tempDaysOfWeek, dayOfWeekChange );
    	builder.setPositiveButton( android.R.string.ok, dayOfWeekDismiss );
    	builder.setNegativeButton( android.R.string.cancel, dayOfWeekDismiss );
    	// Not cancelable, so only OK or Cancel can close it, and the dismiss listener always
    	// decides what happens to the copy.
    	builder.setCancelable( false );
    	// Create the alert dialog
    	AlertDialog weekDialog = builder.create();
    	weekDialog.show();
    }
    
    private void showMonthlyDialog()
    {
        LayoutInflater 	li = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        View 			v = li.inflate( R.layout.schedule_month_grid, null );
		GridView 		grid = (GridView) v.findViewById(R.id.month_grid);

		// Unlike the weekly dialog, the grid toggles daysOfMonth directly; this copy is what
		// Cancel, or OK with no days, restores from.
		tempDaysOfMonth = daysOfMonth.clone();
		grid.setAdapter( monthAdapter );
		grid.setOnItemClickListener( new DayOfMonthSelected() );

		AlertDialog.Builder monthBuilder = new AlertDialog.Builder( this );
		monthBuilder.setTitle( R.string.schedule_days_of_month_prompt );
		monthBuilder.setView( v );
		monthBuilder.setPositiveButton( android.R.string.ok, monthSelectDismiss );
		monthBuilder.setNegativeButton( android.R.string.cancel, monthSelectDismiss );
		monthBuilder.setCancelable( false );
    	AlertDialog monthDialog = monthBuilder.create();
		monthDialog.show();
    }
    
    /**
     * Boxes each flag in order; for example {true, false} becomes [true, false].
     */
    private ArrayList<Boolean> toArrayList( boolean[] array )
    {
    	ArrayList<Boolean> arrayList = new ArrayList<Boolean>();
    	
    	for( int i = 0; i < array.length; i++ )
    		arrayList.add( array[ i ] );
    	
    	return arrayList;
    }

    /**
     * Exactly one entry ends up enabled; an index of 4 or more disables entries 0 to 3, so no
     * schedule type is selected.
     */
    private void selectItem(int index)
    {
    	
    	for( int i = 0; i < scheduleType.size(); i++ ) {
    		if( i == index )
    			scheduleType.get( i ).setEnabled( true );
    		else
    			scheduleType.get( i ).setEnabled( false );
    	}
    	// The schedule is applied straight away, so each change in the list reaches the manager
    	// without waiting for Continue.
    	updateSchedule();
    }

    private void updateSchedule()
    {
		// When applying fails, the selection falls back to Never; either way the next-backup text
		// is refreshed afterwards.
		if( updateEngineSchedule() )
			scheduleAdapter.updateData();
		else
			setScheduleToNever();
		refreshNextBackupTime();
    }
    
    private boolean isArrayResultValid( boolean[] array )
    {
    	// True if at least one flag is set; an empty or all-false array gives false, and the
    	// dialogs treat that as no days chosen.
    	boolean result = false;
    	
    	for( boolean b : array )
    		if( b )
    		{
    			result = true;
    			break;
    		}
  
    	return result;
    }

	private void refreshTime() {
		Frequency freq;
		// Row 4 is the time row.
		freq = scheduleType.get( 4 );
		freq.setTitle( getResources().getString(R.string.schedule_time_title ) );
		String ampm = " am";
		int local_hour = hour;
		
		// Converts to 12-hour form: hour 0 gives 12 am, hour 12 gives 12 pm, hour 13 gives 1 pm.
		// With minute 5, hour 13 reads "1:05 pm".
		if( hour >= 12 ) {
			local_hour -= 12;
			ampm = " pm";
		}
		if( local_hour == 0 )
			local_hour = 12;
	
		freq.setSubtitle(  local_hour + ":" + timePadding( minute ) + ampm );
	}
    
    /**
     * Update the schedule engine switches.
     * @return True if the selected schedule was applied, otherwise false.
     */
    private boolean updateEngineSchedule()
    {
    	// The first enabled entry with type 0 to 3 decides the schedule; if none matches, the loop
    	// ends and false is returned.
    	try {
    		for( Frequency item : scheduleType )
    			if( item.isEnabled() )
    				switch( item.getType() )
    				{
    				case NEVER:
    					return setNeverBackup();
    				case DAILY:
    					return setDailyBackup();
    				case WEEKLY:
    					return setWeeklyBackup();
    				case MONTHLY:
    					return setMonthlyBackup();
    				}
    	}catch( IOException e) {
    		// Both caught exceptions end at the false return below, so the caller switches the
    		// schedule to Never.
    		new DisplayExpectedError(this, R.string.backup_schedule_save_error);
    	} catch (IllegalStateException e) {
    		// Thrown when the injector has not been loaded yet.
    		logger.log(Level.WARNING, "Guice container not loaded when needed", e);
		}
    	return false;
    }

	/**
	 * Pads to two digits: 7 gives "07" and 42 gives "42".
	 */
	private static String timePadding(int c) {
		// code for number formatting
		if( c >= 10 )
			return String.valueOf( c );
		return "0" + String.valueOf( c );
	}
    
	private void refreshDaysOfMonth( )
	{
		String temp = "";
		
		for( int i = 0; i < daysOfMonth.length; i++ )
			if( daysOfMonth[i] )
				temp += getResources().getStringArray( R.array.days_of_month )[ i ] + ", ";
		if( temp.length() > 0 )
			temp = temp.substring( 0, temp.length() - 2 );

		Frequency freq = scheduleType.get( 3 );
		freq.setSubtitle( temp );
		// Re-applies the schedule so a monthly schedule picks up the new days.
		updateSchedule();
	}
	
	private void refreshDaysofWeek()
	{
		String 			temp = "";
		// Must list seven entries, one for each daysOfWeek index.
		String[] 		days = getResources().getStringArray( R.array.days_of_week );
		
		for( int i = 0; i < daysOfWeek.length; i++ )
			if( daysOfWeek[i] )
				temp += days[ i ] + ", ";
		if( temp.length() > 0 )
			temp = temp.substring( 0, temp.length() - 2 );

		Frequency freq = scheduleType.get( 2 );
		freq.setSubtitle( temp );
		// Re-applies the schedule so a weekly schedule picks up the new days.
		updateSchedule();
	}
	
	private void refreshNextBackupTime() {
		String msg;
		
		if( !scheduleManager.isEnabled() )
		{
			TextView tv = (TextView)findViewById(R.id.schedule_next_schedule);
			tv.setText(R.string.schedule_next_time_never);
		}
		else
		{
			TextView nextTime = (TextView)findViewById(R.id.schedule_next_schedule);
			// current() returns a long, which SimpleDateFormat formats as epoch milliseconds.
			long nextBackup = scheduleManager.current();
			
			logger.finest("Next backup is due at "+nextBackup);
			
			SimpleDateFormat dayNumber = new SimpleDateFormat("EEEE",Locale.getDefault());
			SimpleDateFormat dayFormat = new SimpleDateFormat("d MMMM",Locale.getDefault());
			// No locale is passed, so the default locale is used here too.
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			
			logger.finest("Locale is " + Locale.getDefault());
			logger.finest("Localised is "+dayFormat.toLocalizedPattern());
			
			msg = getString(R.string.schedule_next_time);
			// "%dayname" must be replaced before "%day"; "%day" is a prefix of it and would
			// otherwise break the weekday placeholder.
			msg = msg.replace("%dayname", dayNumber.format(nextBackup));
			msg = msg.replace("%day", dayFormat.format(nextBackup));
			msg = msg.replace("%time", timeFormat.format(nextBackup));
		
			nextTime.setText(msg);
			logger.finest(msg);
		}
	}
	
	private void initialiseScheduleTypeList() {
		Frequency freq;
		freq = new Frequency();
		// Only Never starts enabled, matching a disabled schedule until a saved one is loaded.
		freq.setEnabled( true );
		freq.setTitle( this.getResources().getString(R.string.schedule_never_title ) );
		freq.setType( 0 );
		scheduleType.add(freq);
		
		freq = new Frequency();
		freq.setEnabled( false );
		freq.setTitle( this.getResources().getString(R.string.schedule_daily_title ) );
		freq.setType( 1 );
		scheduleType.add(freq);
		
    	freq = new Frequency();
		freq.setEnabled( false );
    	freq.setTitle( this.getResources().getString( R.string.schedule_weekly_title ) );
    	freq.setType( 2 );
    	scheduleType.add(freq);
    	
    	freq = new Frequency();
		freq.setEnabled( false );
    	freq.setTitle( this.getResources().getString( R.string.schedule_monthly_title ) );
    	freq.setType( 3 );
    	scheduleType.add(freq);
    	
    	freq = new Frequency();
		freq.setEnabled( false );
    	freq.setTitle( this.getResources().getString( R.string.schedule_time_title ) );
    	// The time row's subtitle is filled in later by refreshTime.
    	freq.setSubtitle( "" );
    	freq.setType( 4 );
    	scheduleType.add(freq);
	}
	
	private void refreshUI() {
		// Loading comes first, because the refresh calls below build their text from the fields it
		// sets. Each days refresh also re-applies the schedule.
		loadSchedule();
		refreshDaysofWeek();
		refreshDaysOfMonth();
		refreshTime();
		refreshNextBackupTime();
	}
	
	private void loadSchedule() {
		ScheduleReader scheduleReader = new ScheduleReader();
		
		// With no saved schedule, the list keeps its current selection.
		ISchedule schedule = scheduleManager.getCurrentSchedule();
		if (schedule != null) {
			schedule.accept(scheduleReader);
		}
	}

	/**
	 * Copies each kind of saved schedule into the screen's fields, then selects its row; selecting
	 * also applies the schedule to the manager again.
	 */
	private final class ScheduleReader implements IScheduleVisitor {

		@Override
		public void visit(NeverSchedule schedule) {
			selectItem(NEVER);
		}

		@Override
		public void visit(DailySchedule schedule) {
			hour = schedule.getHour();
			minute = schedule.getMinute();
			selectItem(DAILY);
		}

		@Override
		public void visit(WeeklySchedule schedule) {
			hour = schedule.getHour();
			minute = schedule.getMinute();
			// Converted to seven flags, one per weekday.
			daysOfWeek = BitSetUtils.convertToArray(schedule.getDaysOfWeek(), 7);
			selectItem(WEEKLY);
		}

		@Override
		public void visit(MonthlySchedule schedule) {
			hour = schedule.getHour();
			minute = schedule.getMinute();
			// Converted to 31 flags, one per day of the month.
			daysOfMonth = BitSetUtils.convertToArray(schedule.getDaysOfMonth(), 31);
			selectItem(MONTHLY);
		}
	}
	
    private DialogInterface.OnMultiChoiceClickListener dayOfWeekChange = new DialogInterface.OnMultiChoiceClickListener()
	{
		public void onClick( DialogInterface dialog, int which, boolean isChecked )
		{
			// Changes only the copy made when the dialog opened; dayOfWeekDismiss decides whether
			// to keep it.
			tempDaysOfWeek[ which ] = isChecked;

		}

	};
	
	private class ScheduleAdapter extends ArrayAdapter<Frequency>
	{
		public ScheduleAdapter( Context context,
								int textViewResourceId,
								ArrayList<Frequency> items )
		{
			super( context, textViewResourceId, items );
		}

		public void updateData()
		{
			// The adapter was built on scheduleType itself, so clear() empties that list; the copy
			// holds the entries to add back.
			ArrayList<Frequency> data = (ArrayList<Frequency>) scheduleType.clone();
			
			clear();
			for( Frequency thisItem : data )
				add( thisItem );
			notifyDataSetChanged();
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View v = convertView;

			// A fresh row is inflated for every call, because rows use different layouts by
			// position and a recycled view could be the wrong one.
			LayoutInflater vi = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			switch( position )
			{
			case NEVER:
			case DAILY:
				v = vi.inflate( R.layout.schedule_list_row_radio_single, null );
				break;
			case WEEKLY:
			case MONTHLY:
				v = vi.inflate( R.layout.schedule_list_row_radio_double, null );
				break;
			case 4:
				v = vi.inflate( R.layout.schedule_list_row_radio_none, null );
				break;
			}
			
			CheckedTextView ctv = (CheckedTextView) v.findViewById( R.id.item_selected );

			Frequency freq = getItem( position );

			TextView title = (TextView) v.findViewById( R.id.schedule_title );
			TextView subtitle = (TextView) v.findViewById( R.id.schedule_subtitle );

			switch( position )
			{
			case NEVER:
			case DAILY:
				// Never and Daily use the checked text for their title; Weekly and Monthly also
				// show a subtitle listing their days.
				ctv.setChecked( freq.isEnabled() );
				ctv.setText( freq.getTitle() );
				break;
			case WEEKLY:
			case MONTHLY:
				ctv.setChecked( freq.isEnabled() );
				title.setText( freq.getTitle() );
				subtitle.setText( freq.getSubtitle() );
				break;
			// The time row has no check mark; it shows only the title and the formatted time.
			case 4:
				title.setText( freq.getTitle() );
				subtitle.setText( freq.getSubtitle() );
				break;
			}

			return v;
		}

	}
	
    private final class DayOfMonthSelected implements AdapterView.OnItemClickListener
	{

		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			// Position is the zero-based day index in the 31-cell grid; each tap turns that day on
			// or off at once.
			daysOfMonth[ position ] = !daysOfMonth[ position ];

			// Rebuilds the grid items so the changed day is drawn again.
			monthAdapter.updateData( toArrayList( daysOfMonth ) );
		}
	}
	
    private class MonthAdapter extends ArrayAdapter<Boolean>
	{
		public MonthAdapter( Context context, int textViewResourceId, ArrayList<Boolean> items )
		{
			super( context, textViewResourceId, items );
 		}

		public void updateData( ArrayList<Boolean> newData )
		{
			clear();
			for( Boolean item : newData )
				add( item );
			notifyDataSetChanged();
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{

			LayoutInflater li = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
			View v = li.inflate( R.layout.schedule_month_grid_item, null );
			TextView item = (TextView) v.findViewById( R.id.grid_item );
			item.setText( getResources().getStringArray( R.array.days_of_month )[ position ] );

			// Colours are taken from the live daysOfMonth flags, not from the adapter's own items.
			if( daysOfMonth[ position ] ) {
				item.setBackgroundColor( 0xFFCCCCCC );
				item.setTextColor( Color.BLACK );
			} else {
				item.setBackgroundColor( 0x330099 );
				item.setTextColor( Color.WHITE );
			}
			return v;
		}

	}

	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// The key is always reported as handled; the back key also marks the exit as a cancel for
		// onPause.
		super.onKeyDown( keyCode, event );
		if( keyCode == KeyEvent.KEYCODE_BACK )
			CANCELLING = true;
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// One audit session spans each time the activity is visible, from onStart to onStop.
		operationAuditManager.beginSession();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		operationAuditManager.endSession();
	}

	/**
	 * Cancels the current setting unless the user continued to data selection.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        
        // Runs on every pause, including when another activity opens, unless Continue cleared the
        // flag first.
        if(CANCELLING) operationContext.cancelCurrentSetting();
	}

	/**
	 * Reloads the current schedule and refreshes the displayed settings.
	 */
	protected void onResume()
	{
		super.onResume();
		// Reset so that a later pause cancels again, unless Continue runs first.
		CANCELLING = true;
		refreshUI();
	}

    private DialogInterface.OnClickListener monthSelectDismiss = new DialogInterface.OnClickListener()
    {

    	public void onClick(DialogInterface dialog, int item) {
    		
        	switch( item )
        	{
        	case DialogInterface.BUTTON_POSITIVE:
        		// Only OK with at least one day chosen keeps the grid's changes.
        		if( isArrayResultValid( daysOfMonth ) ) {
        			refreshDaysOfMonth();
        			updateSchedule();
        			break;
        		}
        		Toast.makeText( getBaseContext(), 
        				    	getString(R.string.schedule_error_no_days_selected), 
        				    	Toast.LENGTH_LONG ).show();
        		// no days selected: fall through and restore the previous selection
        	case DialogInterface.BUTTON_NEGATIVE:
        		// Puts back the days from when the dialog opened and redraws the grid.
        		daysOfMonth = tempDaysOfMonth.clone();
        		monthAdapter.updateData( toArrayList( daysOfMonth ) );
        		break;
        	}
    	}
    };
    
	private DialogInterface.OnClickListener dayOfWeekDismiss = new DialogInterface.OnClickListener()
	{
		public void onClick( DialogInterface dialog, int item )
		{
			switch( item )
			{
			case DialogInterface.BUTTON_POSITIVE:
				// OK with no weekday ticked keeps the previous days; Cancel has no case, so it
				// also leaves daysOfWeek unchanged.
				if( !isArrayResultValid( tempDaysOfWeek ) )
				{
					Toast.makeText( getBaseContext(),
									getString(R.string.schedule_error_no_days_selected),
									Toast.LENGTH_LONG ).show();
				}
				else
				{
					// The copy becomes the live array; the next showWeeklyDialog clones it again
					// before any edits.
					daysOfWeek = tempDaysOfWeek;
					refreshDaysofWeek();
					updateSchedule();
				}
				break;
			}
		}
	};

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
    {

		@Override
		public void onTimeSet( TimePicker view, int hourOfDay, int minuteOfHour ) {
			// hourOfDay arrives in 24-hour form, which the 12-hour text and the schedule calls
			// expect.
			hour = hourOfDay;
			minute = minuteOfHour;
			refreshTime();
			updateSchedule();
		}
    	
    };

}
