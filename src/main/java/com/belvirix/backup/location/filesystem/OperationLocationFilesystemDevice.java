/*
 * Filesystem location on device storage. Its base directory is the path server's device data
 * directory, and its configuration is kept under the filesystem-device name. It is always enabled,
 * and its configured state and config source are taken from that FilesystemLocationConfig.
 */
package com.belvirix.backup.location.filesystem;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.configuration.IConfigSource;
import com.belvirix.io.IPathServer;

public class OperationLocationFilesystemDevice extends OperationLocationFilesystem {
	private FilesystemLocationConfig configSource;
	
	@Inject
	public OperationLocationFilesystemDevice(Context context, IPathServer pathServer) {
		super(OperationLocationType.FilesystemDevice, 
				pathServer.getDeviceDataDirectory(context));
		configSource = new FilesystemLocationConfig(context, "filesystem-device");
	}

	@Override
	public boolean isEnabled() {
		return true;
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
