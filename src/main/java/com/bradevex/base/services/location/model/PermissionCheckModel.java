/*
 * Immutable message: the prompt's outcome is fixed in the constructor and read back only through
 * isSuccess.
 */
package com.bradevex.base.services.location.model;

/** Answer of the location permission prompt. */
public class PermissionCheckModel extends MessageModel {
    private final boolean success;

    public PermissionCheckModel(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
