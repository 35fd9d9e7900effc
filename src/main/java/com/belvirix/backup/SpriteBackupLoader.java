/*
 * Loading screen that shows a percentage bar while the GuiceApplication's container loader builds
 * the container, and closes itself once loading is done. onResume restores the last saved bar
 * value and calls loadGuice, which finishes at once, starts the load, or subscribes to a load
 * already under way, with this activity as the progress and completion listener. onPause saves the
 * bar value to shared preferences and unsubscribes, so callbacks only reach a resumed screen.
 */
package com.belvirix.backup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;

import com.google.inject.Injector;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.guice.ContainerLoadProgressEventArgs;
import com.belvirix.guice.GuiceApplication;
import com.belvirix.guice.IContainerLoadCompleteEvent;
import com.belvirix.guice.IContainerLoadProgressEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SpriteBackupLoader extends Activity implements
	IContainerLoadProgressEvent, IContainerLoadCompleteEvent {
	
	private static Logger logger = Logger.getLogger(SpriteBackupLoader.class.getName());
	
	private ProgressBar loading;

	public void onCreate(Bundle savedInstanceState) {    	
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.loading);
		
		loading = (ProgressBar) findViewById(R.id.prgLoadProgress);
    }
	
	/**
	 * Reached only from onResume, so each return to the screen re-checks the loader state instead
	 * of relying on the subscription that onPause dropped.
	 */
	private void loadGuice()
	{
		try
		{
			if (this.getGuiceApplication().getContainerLoader().isLoaded())
			{
				logger.finest("System loaded, display home screen");
				
				this.finish();
			}
			else
			{			
				// Sets the bar to 0 before any progress event arrives, replacing the value
				// loadStatus just restored.
				updateLoadingUI(0, 100);
			
				if ( ! (this.getGuiceApplication().getContainerLoader().isLoading()) )
				{
					logger.info("Container not loading beginLoadContainer()");
					
					this.getGuiceApplication().getContainerLoader().beginLoadContainer(this, this);
				}
				else
				{
					logger.info("Container is loading registerLoadEvents()");
					
					this.getGuiceApplication().getContainerLoader().registerLoadEvents(this, this);
				}
			}
		}
		catch (Exception loadException)
		{
			// Failures are logged and reported to the caller as RESULT_FIRST_USER; the activity
			// then closes.
			logger.log(Level.SEVERE, "Error initialising application", loadException);
			
			this.setResult(RESULT_FIRST_USER);
			
			this.finish();
		}
	}
	

	@Override
	public void onContainerLoadProgress(ContainerLoadProgressEventArgs o) {
		try
		{
			updateLoadingUI(o.getCurrentItem(), o.getTotalItems());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error updating loading UI progress", e);
		}
	}

	@Override
	public void onContainerLoadComplete(Injector o) {
		logger.info("onContainerLoadComplete in SpriteBackupLoader");
		
		this.finish();
	}
	
	private void updateLoadingUI(int currentItem, int totalItems) throws Exception
	{
		// Guards the percentage below: 3 of 12 gives 300 / 12 = 25, and integer division turns 1
		// of 3 into 33. A total of 0 with a current of 0 passes this check, and the division then
		// throws ArithmeticException.
		if (currentItem < 0 || currentItem > totalItems)
			throw new IllegalStateException("Values out of range currentItem " + Integer.toString(currentItem) + ", totalItems " + Integer.toString(totalItems));
			
		int value = (currentItem * 100) / totalItems;
		
		loading.setProgress(value);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Returning true for the back key consumes it, so the default back handling never runs and
    	// the user cannot leave before loading ends.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		//dont do anything, ignore it
    	}
    	else
    	{
    		return super.onKeyDown(keyCode, event);
    	}
    	
    	return true;
    }
    
	private void saveStatus()
	{
		SharedPreferences.Editor editor = PreferenceManager
		.getDefaultSharedPreferences(this).edit(); 

		editor.putInt("loading_total_progress", loading.getProgress());
		
		editor.commit();
	}
	
	private void loadStatus()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		loading.setProgress(prefs.getInt("loading_total_progress", 0));
	}
	
	public GuiceApplication getGuiceApplication()
	{
		return (GuiceApplication) this.getApplication();
	}
	
	protected void onResume()
	{
		super.onResume();
		
		loadStatus();
		
		loadGuice();
	}
	
	protected void onPause()
	{
		super.onPause();
		
		saveStatus();
		
		this.getGuiceApplication().getContainerLoader().unregisterLoadEvents();
	}
    
    
}
