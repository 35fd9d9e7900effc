/*
 * Location registry backed by a map that Guice injects into the constructor. Lookups, counts and
 * iteration all read that same map directly, with no checks added.
 */
package com.belvirix.backup.location;

import com.google.inject.Inject;

import java.util.Iterator;
import java.util.Map;

/**
 * Injects available locations.
 */
public class GuiceOperationLocationManager implements IOperationLocationManager {
    private final Map<OperationLocationType, IOperationLocation> locations;

    @Inject
    public GuiceOperationLocationManager(Map<OperationLocationType, IOperationLocation> locations) {
        this.locations = locations;
    }

    public int getNumberOfLocations() {
        return locations.size();
    }

    public Iterator<IOperationLocation> iterator() {
        return locations.values().iterator();
    }

    public IOperationLocation getLocation(OperationLocationType type) {
        // Returns null when no location is registered for the type.
        return locations.get(type);
    }
}
