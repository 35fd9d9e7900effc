/*
 * Lets the user pick the location an operation works with. onResume either starts the loader
 * activity for the LOADER_REPLY result or, once injection is done, sets the title via
 * postGuiceLoad and refills the list from the location manager, sorted by LocationComparator.
 * Tapping a ready location shows a connecting dialog and hands the choice to the operation
 * context; its callback closes the dialog and then opens the file view or shows a failure dialog.
 * Tapping an unconfigured location opens its configuration screen, and a long press on a
 * configurable one offers a configure dialog. A Back press flags the pause so that onPause cancels
 * the current setting.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.SpriteBackupLoader;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.locations.BackupLocationSelection;
import com.belvirix.backup.locations.ILocation;
import com.belvirix.backup.locations.LocationResourceHelper;
import com.belvirix.backup.locations.RestoreLocationSelection;
import com.belvirix.backup.locations.ScheduledBackupLocationSelection;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocationSelectionActivity extends GuiceActivity {
	private static Logger logger = Logger.getLogger(LocationSelectionActivity.class.getName());

	@Inject private IOperationLocationManager locationManager;

	@Inject private IOperationContext operationContext;

	/**
	 * Chosen in postGuiceLoad from the operation type; it supplies the title, the subtitle and the
	 * file screen opened after a successful connection.
	 */
	private ILocation location;

    @Inject private LocationResourceHelper locationHelper;

	private ListView locations;

	/**
	 * Kept between resumes; getLocationList clears and refills it.
	 */
	private List<IOperationLocation> backupLocations = null;

	private LocationListAdapter locationAdapter;

	/**
	 * Request codes for startActivityForResult; RESULT_FIRST_USER is 1, so LOADER_REPLY is 2.
	 */
	private static final int RESULT_CONFIG = Activity.RESULT_FIRST_USER;
	private static final int LOADER_REPLY = RESULT_CONFIG + 1;

	/**
	 * Ids for the managed dialogs built in onCreateDialog.
	 */
	private static final int DIALOG_CONNECTING=1;
	private static final int DIALOG_CONTACT_FAIL=2;
	private static final int DIALOG_CONFIGURE=3;

    /**
     * Set by a long press and read when the configure dialog's button is pressed.
     */
    private OperationLocationType configureLocation = null;

	/**
	 * Set only by the Back key and cleared on every resume, so onPause cancels the setting only
	 * when the user leaves via Back.
	 */
	private boolean CANCELLING = false;

	/**
	 * Callback passed to locationChoosen. It uses removeDialog rather than dismissing, which drops
	 * the cached dialog, so the next showDialog rebuilds it through onCreateDialog.
	 */
	private final class LocationSelectionComplete extends OperationLocationCompleteBase {
		public void complete() {

            removeDialog(DIALOG_CONNECTING);
            location.showFiles(LocationSelectionActivity.this);

		}

		/**
		 * On failure the pending choice is cancelled before the user sees the contact failure
		 * dialog.
		 */
		public void failed(Throwable t) {
			operationContext.cancelCurrentSetting();
			removeDialog(DIALOG_CONNECTING);
			showDialog(DIALOG_CONTACT_FAIL);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.location_selection);

		locations = (ListView)findViewById(R.id.location_selection_list);

		backupLocations = new ArrayList<IOperationLocation>();

		locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IOperationLocation item = locationAdapter.getItem(position);

                try {
                    // There are three paths. A location that is enabled, configured and available
                    // is connected. An enabled but unconfigured location opens its configuration
                    // activity. Anything else, whether disabled or configured but unavailable,
                    // does nothing.
                    if(item.isEnabled() && item.isConfigured() && item.isAvailable(LocationSelectionActivity.this)) {
                        showDialog(DIALOG_CONNECTING);
                        operationContext.locationChoosen(item, new LocationSelectionComplete());
                    } else {
                        // Any error while finding or starting the configuration activity is shown
                        // as an unexpected error instead of being thrown from the click handler.
                        try {
                            if (item.isEnabled() && !item.isConfigured()) {
                                startActivity(new Intent(getApplicationContext(), locationHelper.getLocationConfigurationActivity(item.getType())));
                            }
                        } catch(Exception e) {
                            new DisplayUnexpectedError(LocationSelectionActivity.this);
                        }
                    }
                } catch(OperationLocationException oe) {
                    // An OperationLocationException from the availability check or the connection
                    // call is logged with the location type and reported to the user.
                    logger.log(Level.SEVERE, "Error connecting with " + item.getType().name(), oe);
                    new DisplayUnexpectedError(LocationSelectionActivity.this);
                }
			}
		});

        locations.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long press on an enabled, configurable location remembers its type for the
                // configure dialog and consumes the event; otherwise false leaves it unconsumed.
                if(locationAdapter.getItem(arg2).isEnabled() && locationAdapter.getItem(arg2).isConfigurable()) {
                    configureLocation = locationAdapter.getItem(arg2).getType();
                    showDialog(DIALOG_CONFIGURE);
                    return true;
                }
				return false;
			}
		});

	}

	/**
	 * Needs the injected fields, so it runs only after injection. It picks the location selection
	 * matching the operation type; for any other type, location keeps its previous value.
	 */
	private void postGuiceLoad() {
        if (operationContext.getCurrentOperationType() == OperationType.Backup) {
            location = new BackupLocationSelection();
        } else if (operationContext.getCurrentOperationType() == OperationType.Restore) {
            location = new RestoreLocationSelection();
        } else if (operationContext.getCurrentOperationType() == OperationType.ScheduledBackup) {
            location = new ScheduledBackupLocationSelection();
        }

        TextView title = (TextView)findViewById(R.id.location_selection_title);
        TextView subtitle = (TextView)findViewById(R.id.location_selection_subtitle);

        title.setText(location.getTitle(LocationSelectionActivity.this));

        ScreenManager screenManager = new ScreenManager();
        // The subtitle is set only when the screen size is not small, so small screens leave it
        // unset.
        if (screenManager.getScreenSize(LocationSelectionActivity.this) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            subtitle.setText(location.getSubtitle(LocationSelectionActivity.this));
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        // Any result other than 0, which is RESULT_CANCELED, goes on to the file screen.
        case RESULT_CONFIG:
        	if (resultCode != 0) {
        		logger.info("Credential data is good, procees to file selection");
                location.showFiles(this);
        	}

            break;
        // The loader's reply is delivered before this activity's onResume runs again, so
        // postGuiceLoad fills in the title here.
        case LOADER_REPLY:
            try {
                postGuiceLoad();
            } catch (IllegalStateException e) {
                logger.log(Level.WARNING, "Failed to complete postGuiceLoad", e);
                // The context is kept after a failed load, since onResume still uses it.
                new DisplayUnexpectedError(this);
            }
            break;
		}
	}

	/**
	 * Rebuilt with a new adapter on every resume, so locations added or changed while away show
	 * when the user returns.
	 */
	private void getLocationList() {
		backupLocations.clear();
		for (IOperationLocation location : locationManager) {
			backupLocations.add(location);
		}
		Collections.sort(backupLocations, new LocationComparator());
		locationAdapter = new LocationListAdapter(this, R.layout.location_list_row, backupLocations);
		locations.setAdapter(locationAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default key handling runs first, and then every key is reported as handled by
		// returning true.
		super.onKeyDown(keyCode, event);

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			CANCELLING = true;
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(CANCELLING) operationContext.cancelCurrentSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CANCELLING = false;

		// If an operation is already running, this brings SpriteBackup to the front and clears the
		// activities above it.
		if(operationContext.inProgress()) {
			startActivity(new Intent(getApplicationContext(), SpriteBackup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}

        // Until injection has finished, the fields are not ready, so the loader runs first and
        // list building waits for a later resume.
        if(!isGuiceLoaded()) {
            startActivityForResult(new Intent(getApplicationContext(), SpriteBackupLoader.class), LOADER_REPLY);
        }  else {
            postGuiceLoad();
            logger.info("onResume fired");
            getLocationList();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch(id) {
			case DIALOG_CONNECTING:
				ProgressDialog loadingProgress = new ProgressDialog(this);
				loadingProgress.setMessage(getString(R.string.location_backup_connecting));
				// Not cancelable, so it stays on screen until the location callback removes it.
				loadingProgress.setCancelable(false);
				dialog = loadingProgress;
				break;
			case DIALOG_CONTACT_FAIL:
				AlertDialog.Builder noContactDialog = new AlertDialog.Builder(this);
				noContactDialog.setTitle(R.string.location_contact_fail_title);
				noContactDialog.setMessage(R.string.location_contact_fail_message);
				noContactDialog.setIcon(android.R.drawable.ic_dialog_info);
				// The button only closes the dialog.
				noContactDialog.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				dialog = noContactDialog.create();
				break;

			case DIALOG_CONFIGURE:
                AlertDialog.Builder locationConfigureDialog = new AlertDialog.Builder(this);
                LayoutInflater optionsFactory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View optionsView = optionsFactory.inflate(R.layout.dialog_single_button, null);
                locationConfigureDialog.setView(optionsView);
                locationConfigureDialog.setCancelable(true);

                Button configure = (Button)optionsView.findViewById(R.id.btnDialogSingleButton);
                configure.setText(R.string.location_configure);
                configure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Removes the dialog rather than dismissing it, so the next long press
                        // builds a fresh one before the configuration activity for the remembered
                        // type starts.
                        removeDialog(DIALOG_CONFIGURE);
                        startActivity(new Intent(getApplicationContext(), locationHelper.getLocationConfigurationActivity(configureLocation)));
					}
				});
                dialog = locationConfigureDialog.create();
			break;
		}

		return dialog;
	}

    /**
     * Builds each location row fresh, ignoring convertView; the title, subtitle and icon come from
     * the helper by location type.
     */
    private class LocationListAdapter extends ArrayAdapter<IOperationLocation> {

        public LocationListAdapter(Context context, int textViewResourceId,
                List<IOperationLocation> objects) {
        	super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            LayoutInflater vi = (LayoutInflater)getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.location_list_row, null);

            TextView title = (TextView)v.findViewById(R.id.location_title);
            TextView title_only = (TextView)v.findViewById(R.id.location_title_only);
            TextView subtitle = (TextView)v.findViewById(R.id.location_subtitle);
            ImageView icon = (ImageView)v.findViewById(R.id.location_icon);

            IOperationLocation item = getItem(position);
            String subText = locationHelper.getLocationSubtitle(LocationSelectionActivity.this, item.getType());
            // matches("") is true only for an empty subtitle. In that case the row uses the single
            // title view and hides the two-line views; otherwise it does the reverse. INVISIBLE
            // keeps the hidden views' space in the layout.
            if(subText.matches("")) {
                title_only.setText(locationHelper.getLocationTitle(item.getType()));
                title.setText("");
                subtitle.setText("");
                title_only.setVisibility(View.VISIBLE);
                title.setVisibility(View.INVISIBLE);
                subtitle.setVisibility(View.INVISIBLE);
            } else {
                title.setText(locationHelper.getLocationTitle(item.getType()));
                subtitle.setText(subText);
                title_only.setText("");
                title_only.setVisibility(View.INVISIBLE);
                title.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
            }
            icon.setImageResource(locationHelper.getLocationIcon(item.getType()));

            return v;
        }
    }
}
