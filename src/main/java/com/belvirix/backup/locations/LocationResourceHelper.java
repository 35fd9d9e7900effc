/*
 * Builds display data for each storage location the injected manager reports, then serves that
 * data by type. The constructor walks the manager once and turns each known type into a
 * LocationResInfo. It then fills per-type maps with resolved titles, icon ids, configuration
 * classes and the location's availability. Later lookups read these maps. Only the subtitle goes
 * back to the manager, for the enabled and configured flags.
 */
package com.belvirix.backup.locations;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.settings.online.OnlineProviderBox;
import com.belvirix.backup.settings.online.OnlineProviderDropbox;
import com.belvirix.backup.settings.online.OnlineProviderMozy;
import com.belvirix.backup.version.two.beta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationResourceHelper {
	
	/**
	 * Resource records in the order the manager iterated them; the constructor replaces this list.
	 */
	private List<LocationResInfo> locations = new ArrayList<LocationResInfo>();
	
	Map<OperationLocationType, String> titleMap = new HashMap<OperationLocationType, String>();
	Map<OperationLocationType, Integer> imageMap = new HashMap<OperationLocationType, Integer>();
	Map<OperationLocationType, Class<?>> configurationActivityMap = new HashMap<OperationLocationType, Class<?>>();
	/**
	 * Filled only in the constructor, so later availability changes do not show up in subtitles.
	 */
	Map<OperationLocationType, Boolean> availableMap = new HashMap<OperationLocationType, Boolean>();
	
	private final IOperationLocationManager locationManager;
	
	@Inject
	public LocationResourceHelper(Context context,
								  IOperationLocationManager locationManager) {
		this.locationManager = locationManager;
						  
		this.locations = this.buildLocations(locationManager);
		
		titleMap = new HashMap<OperationLocationType, String>();
		imageMap = new HashMap<OperationLocationType, Integer>();
		configurationActivityMap = new HashMap<OperationLocationType, Class<?>>();
		
		for(LocationResInfo info : this.locations) {
			// Titles are resolved to strings now, with the constructor's context, so later title
			// lookups need no context.
			titleMap.put(info.getType(), context.getString(info.getTitleId()));
			imageMap.put(info.getType(), info.getIconId());
			configurationActivityMap.put(info.getType(), info.getConfigurationActivity());
			availableMap.put(info.getType(), locationManager.getLocation(info.getType()).isAvailable(context));
		}
	}
	
	private List<LocationResInfo> buildLocations(IOperationLocationManager locationManager) {
		
		List<LocationResInfo> detectedLocations = new ArrayList<LocationResInfo>();
		
		for(IOperationLocation location : locationManager) {
			// Types without a case here are skipped, so they get no map entries and lookups for
			// them find nothing.
			switch (location.getType()) {
			case FilesystemDevice:
				detectedLocations.add(
						new LocationResInfo(OperationLocationType.FilesystemDevice, 
								R.string.location_title_device, 
								R.drawable.location_device_list_logo,
								null));
				break;
			case FilesystemSdCard:
				detectedLocations.add(
						new LocationResInfo(OperationLocationType.FilesystemSdCard, 
								R.string.location_title_sdcard, 
								R.drawable.location_sdcard_list_logo,
								null));
				break;
			case BoxNet:
				detectedLocations.add(
						new LocationResInfo(OperationLocationType.BoxNet, 
								R.string.location_title_boxnet, 
								R.drawable.location_box_list_logo,
								OnlineProviderBox.class));
				break;
			case Dropbox:
				detectedLocations.add(
						new LocationResInfo(OperationLocationType.Dropbox, 
								R.string.location_title_dropbox, 
								R.drawable.location_dropbox_list_logo,
								OnlineProviderDropbox.class));
				break;
			case Mozy:
				detectedLocations.add(
						new LocationResInfo(OperationLocationType.Mozy, 
								R.string.location_title_mozy, 
								R.drawable.location_mozy_list_logo,
								OnlineProviderMozy.class));
				break;
			}
		}
		
		return detectedLocations;
	}
	
	public String getLocationTitle(OperationLocationType type) {
		return titleMap.get(type);
	}
	
	/**
	 * Unboxes the stored Integer. For a type with no entry the value is null, and unboxing it
	 * throws NullPointerException.
	 */
	public int getLocationIcon(OperationLocationType type) {
		return imageMap.get(type);
	}
	
	/**
	 * Returns the same list logo id as getLocationIcon.
	 */
	public int getProgressHeaderIcon(OperationLocationType type) {
		return imageMap.get(type);
	}
	
	public Class<?> getLocationConfigurationActivity(OperationLocationType type) {
		return configurationActivityMap.get(type);
	}
	
	/**
	 * Checks run in priority order. A disabled location reads as coming soon even if it is
	 * unconfigured, and an enabled but unconfigured one asks for an account. A configured,
	 * available one gets an empty subtitle. For example, enabled and configured with availableMap
	 * false returns location_not_available.
	 */
	public String getLocationSubtitle(Context context, OperationLocationType type) {
		
		if(!locationManager.getLocation(type).isEnabled()) {
			return context.getString(R.string.location_coming_soon);
		}
		
		if(!locationManager.getLocation(type).isConfigured()) {
			return context.getString(R.string.location_account_not_configured);
		}
		
		if(availableMap.get(type)) {
			return "";
		}
		
		return context.getString(R.string.location_not_available);
	}
	
}
