package com.bradevex.base.services.location.model;

import android.location.Location;

/**
 * One item of LocationTrackerManager.getLocation(): either a location or an error code
 * (1: Google Play services not available, 2: permission denied, 3: location service off).
 */
public class LocationModelResult {
    private boolean isError;
    private int errorCode;
    private Location location;

    public LocationModelResult(boolean isError, int errorCode) {
        this.isError = isError;
        this.errorCode = errorCode;
    }

    public LocationModelResult(Location location) {
        this.location = location;
    }

    public boolean isError() {
        return isError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Location getLocation() {
        return location;
    }
}
