/*
 * Restores a file container whose data belongs to a content provider URI. It looks the backed-up
 * URI up in a table of backup-to-restore URIs and writes the data through a writable file
 * descriptor on the target. readProperties must run first, reading uri and then length.
 * restoreFileData rebuilds the table on each call. It then either copies exactly length bytes to
 * the target or skips them, so on every path that does not throw, the reader ends past the data.
 */
package com.belvirix.backup.imagefile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.StreamImageWriter;
import com.belvirix.content.IContentResolver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileContainerDestinationUriProvider implements IFileContainerDestination {

	private static Logger logger = Logger.getLogger(FileContainerDestinationUriProvider.class.getName());

	Uri contentUri;
	int length;
	IContentUriMap uriMap;
	IContentResolver contentResolver;
	/**
	 * Filled by BuildPotentialAppsList each time restoreFileData runs; null before the first call.
	 */
	private HashMap<String,String> urirestoremap;
	private Context context;
	
	@Inject
	public FileContainerDestinationUriProvider(IContentUriMap uriMap, IContentResolver contentResolver, Context context) {
		this.context = context;
		this.uriMap = uriMap;
		this.contentResolver = contentResolver;
	}
	
	/**
	 * Two properties only, uri and length
	 */
	@Override
	public int expectedNumberOfProperties() {
		return 2;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public void readProperties(ContainerReader containerReader) throws ImageFileFormatException, IOException {
		// Get and verify the uri property

		Property property = containerReader.readVerfiedProperty(FileContainer.CONTENT_URI, ContainerValueType.StringType);
		
		contentUri = Uri.parse(property.getValue().getStringValue());

		property = containerReader.readVerfiedProperty(FileContainer.LENGTH, ContainerValueType.Int32Type);
		length = property.getValue().getInt32Value();
	}
	
	/**
	 * Rebuilds the table from scratch and returns its size. Keys are whole URI strings, so only a
	 * backed-up URI with identical text will match.
	 */
	public int BuildPotentialAppsList() {
		/* known backup uri to restore uri mappings */
		urirestoremap = new HashMap<String,String>();
		// Each fixed pair maps a read path to its write path, except the last pair, which maps a
		// URI to itself.
		urirestoremap.put("content://aHome/AnalogDbGet","content://aHome/AnalogDbPut");
		urirestoremap.put("content://aHome/DigitalDbGet","content://aHome/DigitalDbPut");
		urirestoremap.put("content://aHome/StockDbGet","content://aHome/StockDbPut");
		urirestoremap.put("content://aHome/WeatherDbGet","content://aHome/WeatherDbPut");
		urirestoremap.put("content://aHome/EspnDbGet","content://aHome/EspnDbPut");
		urirestoremap.put("content://com.streamfurious.android.free.providers.appstate/get","content://com.streamfurious.android.free.providers.appstate/put");
		urirestoremap.put("content://com.akproduction.provider.AKNotepad/notes","content://com.akproduction.provider.AKNotepad/notes");

		/* add mappings for the providers of all installed non-system packages */

		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		// GET_PROVIDERS fills each package's providers array; the array is null for packages that
		// declare no providers, hence the check below.
		for (int i = 0; i < infos.size(); i++) {
			ProviderInfo[] providers = infos.get(i).providers;
			if (providers != null) {
				for (int j = 0; j < providers.length; j++) {
					ApplicationInfo ai = providers[j].applicationInfo;
					if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						logger.fine("auth: " + providers[j].authority);											
						String prefix = "content://" + providers[j].authority;
						urirestoremap.put(prefix+"/PrefGet",prefix+"/PrefPut");
						urirestoremap.put(prefix+"/AppDbGet",prefix+"/AppDbPut");
					}
				}
			}
		}

		return urirestoremap.size();
	}

	@Override
	public void restoreFileData(IImageReader imageReader) throws IOException {
		// Find the uri to restore this file to; skip the data if there is none
		if (BuildPotentialAppsList() > 0) {
			String urimapstr = urirestoremap.get(contentUri.toString());
			if (urimapstr != null) {
				Uri newUri = Uri.parse(urimapstr);
				if (newUri != null) {
					try {
						// Write the contents to the new uri
						ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(newUri, "w");
						ParcelFileDescriptor.AutoCloseOutputStream dlStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);                      
						try {
							StreamImageWriter fileWriter = new StreamImageWriter(dlStream);
							ImageCopy.copyBytes(imageReader, fileWriter, length);
						} finally {
							// Closing the auto-close stream also closes the file descriptor, and
							// finally does this even when the copy throws.
							dlStream.close();
						}
						// Observers are notified only after a full write. The return then bypasses
						// the final skip, because the data has already been consumed.
						contentResolver.notifyChange(newUri);
						return;
					} catch (FileNotFoundException e) {
						logger.log(Level.WARNING, "Unable to restore " + newUri.toString(),e);
					}
				} else {
					logger.log(Level.WARNING, "Unable to parse uri " + contentUri.toString());
				}				
			} else {
				logger.log(Level.WARNING, "Unable to restore uri " + contentUri.toString());
			}
		} else {
			logger.log(Level.WARNING, "Application not found " + contentUri.toString());
		}
		// Every path that does not return skips exactly length bytes, so the next entry starts at
		// the right position in the image.
		imageReader.skip(length);
	}
}
