/*
 * Builds the options menus shared by screens and acts on the chosen item. The setup methods add
 * Help and About items, with an Edit item first for the schedule edit menu. menuItemSelected maps
 * the item id to an action: opening settings or the online user guide, showing the About dialog
 * with the app version, or checking or unchecking every row of a ListActivity and marking every
 * category of the current index to match. It returns true when the id matches one of its cases, so
 * a caller can fall back to its own handling on false.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.settings.PreferencesActivity;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IOperationContext;

public class MenuBuilder {

	/**
	 * Item ids, used both when adding menu items and in the switch of menuItemSelected.
	 */
	public static final int VIEW_LOGS = 1;
	public static final int SETTINGS = 2;
	public static final int HELP = 3;
	public static final int ABOUT = 4;
	public static final int SELECT_ALL = 5;
	public static final int SELECT_NONE = 6;
	public static final int SCHEDULE_DONE = 8;
	public static final int SCHEDULE_EDIT = 9;

	/**
	 * Overwritten on each select-all or select-none from the object passed in.
	 */
	private IOperationContext operationContext;
	private Index index;
	private static final String SUPPORT_URL = "http://www.support.example/user-guide";

	public MenuBuilder() {
		super();
	}

	/**
	 * Each setup method returns true so the caller can return it from onCreateOptionsMenu and have
	 * the menu shown.
	 */
	public boolean setBasicMenu(Resources thisResource, Menu menu) throws Exception {
		menu.add(0, HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, ABOUT, 0, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	public boolean setUpScheduleMenu(Resources thisResource, Menu menu) throws Exception {
		menu.add(0, HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, ABOUT, 0, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	public boolean setUpScheduleEditMenu(Resources thisResource, Menu menu) throws Exception {
		menu.add(0, SCHEDULE_EDIT, 0, R.string.schedule_menu_edit).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, ABOUT, 0, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	public boolean menuItemSelected(Activity rootActivity, MenuItem item) throws Exception {
		// Passes null as the extra object, so this form suits every id except SELECT_ALL and
		// SELECT_NONE, which cast that object to IOperationContext.
		return menuItemSelected(rootActivity, item, null);
	}

	public boolean menuItemSelected(Activity rootActivity, MenuItem item, Object myObj) throws Exception {
		boolean retVal = false;
		switch (item.getItemId()) {
		// Reported as handled without any action.
		case VIEW_LOGS:
			retVal = true;
			break;
		case SETTINGS:
			rootActivity.startActivity(new Intent(rootActivity.getApplicationContext(), PreferencesActivity.class));
			retVal = true;
			break;
		case HELP:
			rootActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL)));
			retVal = true;
			break;
		case ABOUT:
			LayoutInflater inflater = rootActivity.getLayoutInflater();
			// Builds the About dialog from dialog_about and fills in the installed version name.
			View layout = inflater.inflate(R.layout.dialog_about, (ViewGroup) rootActivity.findViewById(R.id.dialog_about_root));

			// Grab the version and display it in the about screen.
			TextView version = (TextView) layout.findViewById(R.id.about_app_version_number);
			PackageManager pM = rootActivity.getPackageManager();
			PackageInfo pI;
			try {
				// Flags of 0 ask for basic package info; versionName comes from the app's
				// manifest.
				pI = pM.getPackageInfo(rootActivity.getPackageName(), 0);
				version.setText("Version: " + pI.versionName);

			} catch (PackageManager.NameNotFoundException e) {
				version.setText("Version: Not Found");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(rootActivity);
			builder.setView(layout);
			builder.setTitle("About");
			// A null listener makes OK just close the dialog.
			builder.setPositiveButton(android.R.string.ok, null);
			builder.create().show();
			retVal = true;
			break;
		case SELECT_ALL:
			// Requires the activity to be a ListActivity and myObj to be the operation context.
			// Every adapter position is checked in turn, then every category in the current index
			// is marked selected so the index matches the list.
			ListActivity allList = (ListActivity) rootActivity;
			for (int i = 0; i < allList.getListAdapter().getCount(); i++) {
				allList.getListView().setItemChecked(i, true);
			}
			Object thisObj = (IOperationContext) myObj;
			operationContext = (IOperationContext) thisObj;
			index = operationContext.getCurrentIndex();

			for (CategoryIndexItem indexItem : operationContext.getCurrentIndex()) {
				index.setCategorySelected(indexItem.getCategory(), true);
			}
			retVal = true;
			break;
		case SELECT_NONE:
			// Same as SELECT_ALL with false, clearing both the list checks and the index
			// selection.
			ListActivity noneList = (ListActivity) rootActivity;
			for (int i = 0; i < noneList.getListAdapter().getCount(); i++) {
				noneList.getListView().setItemChecked(i, false);
			}
			Object thatObj = (IOperationContext) myObj;
			operationContext = (IOperationContext) thatObj;
			index = operationContext.getCurrentIndex();

			for (CategoryIndexItem indexItem : operationContext.getCurrentIndex()) {
				index.setCategorySelected(indexItem.getCategory(), false);
			}
			retVal = true;
			break;
		default:
			break;
		}
		return retVal;
	}
}
