/*
 * Builds the update-check URI from the package name, its versionName and the device's OS release,
 * brand and model. generateQueryURL gathers those values and passes them to buildQueryURL.
 * buildQueryURL encodes each value into a query string and pairs it with the configured host, port
 * and the checkupdates.spx path. Both methods log and return null instead of throwing.
 */
package com.belvirix.backup.updatenotification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.URI;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.utils.URIUtils;

public class UpdateQueryBuilder {
	
	private static final String APP_VERSION = "app_version";
	private static final String OEM = "oem";
	private static final String PRODUCT = "product";
	private static final String OS = "os";
	private static final String OS_DATA = "osdata";
	private static final String AUTHORITY = "api.updates.example";
	private static final String OEM_NAME = "Retail";
	private static final int PORT = 80;

	private static Logger logger = Logger.getLogger(UpdateQueryBuilder.class.getName());
	
	private Context context;

	public UpdateQueryBuilder(Context context) {
		this.context = context;
	}
	
	/**
	 * The system properties belvirix.update.host and belvirix.update.port point the check at
	 * another server (e.g. a local stand-in); the fixed host and port stay the defaults.
	 */
	public String getServerAddress()
	{
		return System.getProperty("belvirix.update.host", AUTHORITY);
	}

	public URI generateQueryURL() {
		
		URI updateUri = null;
		
		try {
			updateUri = buildQueryURL(
				    context.getPackageName(), 					// Package name
				    OEM_NAME, 									// OEM Name
				    getApplicationVersion(),	 				// App Version
					"Android", 									// OS 
				    Build.VERSION.RELEASE,  					// OS Version
				    Build.BRAND, 								// OEM
					Build.MODEL) ;								// MODEL
		} catch (PackageManager.NameNotFoundException e){
			// Reached when getApplicationVersion can't find this package; callers then receive a
			// null URI.
			logger.log(Level.SEVERE, "Unable to build update query", e);
		}
		
		return updateUri;
	}
	
	public URI buildQueryURL(
		String packageName,
		String oemName,
		String appVersion,
		String os,
		String osVersion,
		String make,
		String model) {
		
		URI query = null;
		
		StringBuilder queryBuilder = new StringBuilder();
		try {
			queryBuilder.append(PRODUCT + "=" + URLEncoder.encode(packageName));
			queryBuilder.append("&" + OEM + "=" + URLEncoder.encode(oemName));
			queryBuilder.append("&" + APP_VERSION + "=" + URLEncoder.encode(appVersion));
			queryBuilder.append("&" + OS + "=" + URLEncoder.encode(os));
			// The three OS fields are joined by semicolons before encoding, so the semicolons
			// arrive as %3B: release 4.0, brand b and model m give osdata=4.0%3Bb%3Bm.
			queryBuilder.append("&" + OS_DATA + "=" + URLEncoder.encode(String.format("%s;%s;%s", osVersion, make, model)));
			
			// The port comes from the belvirix.update.port property parsed as an integer, or 80
			// when it is unset or unparsable. The query string is passed already encoded.
			query = URIUtils.createURI("http", getServerAddress(), Integer.getInteger("belvirix.update.port", PORT), "checkupdates.spx", queryBuilder.toString(), null);
		} catch (Exception e) {
			// Any failure here, such as a null versionName reaching URLEncoder.encode, yields a
			// null URI.
			logger.log(Level.SEVERE, "Unable to build update query", e);
		}
		
		return query;
	}

	private String getApplicationVersion() throws PackageManager.NameNotFoundException {
		
		PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);        
		String version = pi.versionName;
		
		return version;
	}

}
