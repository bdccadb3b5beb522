/*
 * Immutable message: the outcome is set once in the constructor and is only read afterwards.
 */
package com.bradevex.base.services.location.model;

/** Answer of the location settings check. */
public class LocationOnCheckModel extends MessageModel {
    private final boolean success;

    public LocationOnCheckModel(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
