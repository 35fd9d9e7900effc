/*
 * Filesystem location on the SD card directory given by the path server, with its configuration
 * kept under the filesystem-cdcard name. Unlike the base class, it reports itself available only
 * while external storage is mounted.
 */
package com.belvirix.backup.location.filesystem;

import android.content.Context;
import android.os.Environment;

import com.google.inject.Inject;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.configuration.IConfigSource;
import com.belvirix.io.IPathServer;

public class OperationLocationFilesystemSdCard extends OperationLocationFilesystem {	
	private FilesystemLocationConfig configSource;

	@Inject
	public OperationLocationFilesystemSdCard(Context context, IPathServer pathServer) {
		super(OperationLocationType.FilesystemSdCard,
				pathServer.getSdCardDirectory(context));
		configSource = new FilesystemLocationConfig(context, "filesystem-cdcard");
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean isAvailable(Context context) {
		// Checks the primary external storage state and ignores the context argument. The state
		// must equal MEDIA_MOUNTED exactly, so a read-only mount counts as unavailable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public boolean isConfigured() {
		return this.configSource.isConfigured();
	}

	@Override
	public IConfigSource getConfigSource() {
		return this.configSource.getConfigSource();
	}
}
