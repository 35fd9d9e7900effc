/*
 * Backs up installed non-system application packages whose package file exists and is readable.
 * BuildIndex adds one index item per such package under the file-application entry type. Backup
 * writes this provider's header through the base class, then copies each such package file into
 * the image. The two methods query the package manager separately and apply the same filter, so
 * the indexed count matches the files written only if the installed set does not change between
 * the calls.
 */
package com.belvirix.backup.provider.backup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceFile;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

public class ApplicationBackupProvider extends BackupProviderBase {

	public static final EntryType ENTRY_ID = EntryType.Applications;
	
	Logger logger = Logger.getLogger(ApplicationBackupProvider.class.getName());
	private final Context context;
	
	@Inject	
	public ApplicationBackupProvider (Context context){
		super(Category.Applications, ENTRY_ID);
		
		this.context = context;
	}	
	
	@Override
	public void BuildIndex(Index index) throws Exception {
    	PackageManager packageManager = context.getPackageManager();
    	// Flags of 0 request no extra package details; the source path and flags are enough here.
    	List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
    	
    	for (int i=0; i<apps.size(); i++) {
    		File apk = new File(apps.get(i).sourceDir);
    		// A nonzero AND means the system flag is set, so the package is left out.
    		if ((apps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0)
    			if (apk.exists() && apk.canRead()) {
    				// Reports one item for each eligible package.
    				index.updateCategoryEntryItem(getCategory(), EntryType.FileApplication, 1);
    			}
    	}
	}
	
	@Override
	public void Backup(IImageWriter imageFileWriter, Index index)
			throws Exception {
		// Writes the provider header first, so the package entries follow it in the image.
		super.Backup(imageFileWriter, index);
		
    	PackageManager packageManager = context.getPackageManager();
    	List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
    	
    	for (int i=0; i<apps.size(); i++) {
    		File apk = new File(apps.get(i).sourceDir);
    		// The else below belongs to the inner existence check. Only missing or unreadable
    		// non-system packages are logged; system packages are skipped without a message.
    		if ((apps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
    			if (apk.exists() && apk.canRead()) {
    				FileContainerBackup writer = new FileContainerBackup(
    														new FileContainerSourceFile(apps.get(i).sourceDir), 
    														getCategory(), 
    														EntryType.FileApplication);
    				writer.backup(imageFileWriter);
    			}
    			else
    				logger.info("Skipping apk " + apk + " exists: " + apk.exists() + " canRead: " + apk.canRead());
    	}	    	
		
	}	
}
