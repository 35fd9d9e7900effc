/*
 * Hosts two tabs built from the same tab layout, one running BackupFileListActivity and one
 * running SetScheduleActivitySmall. Each tab gets its own inflated indicator with its title taken
 * from a string resource, and each is tagged by the BACKUP or SCHEDULE constant.
 */
package com.belvirix.backup.layout;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvirix.backup.version.two.beta.R;

public class BackupTabs extends TabActivity
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        TabHost tabs = getTabHost();
        
        LayoutInflater vi = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A view can have only one parent, so each tab needs its own indicator view; the layout is
        // inflated again below for the second tab.
        View v = vi.inflate(R.layout.tab, null);
        TextView backupTitle= (TextView)v.findViewById(R.id.backup_tab_title);
        
        backupTitle.setText(getString(R.string.backup_backup_tab_title));
        
        // The tag names the tab inside the TabHost, for example for setCurrentTabByTag.
        TabHost.TabSpec spec = tabs.newTabSpec(BACKUP);
        spec.setContent(new Intent(this, BackupFileListActivity.class));
		spec.setIndicator(v);
        tabs.addTab(spec);
        
        View v2 = new View(this);
        
        //Inflate tab view
        v2 = vi.inflate(R.layout.tab, null);
        
        //Add the title
        TextView restoreTitle= (TextView)v2.findViewById(R.id.backup_tab_title);
        restoreTitle.setText(getString(R.string.backup_schedule_tab_title));
        
        // Reusing spec only rebinds the local variable; the first tab was already added with its
        // own spec.
        spec = tabs.newTabSpec(SCHEDULE);        
        spec.setContent(new Intent(this, SetScheduleActivitySmall.class));
		spec.setIndicator(v2);
        tabs.addTab(spec);
    }
        
    private static final String BACKUP= "backup";
    private static final String SCHEDULE= "schedule";
    
}
