package com.bradevex.base.services.location.model;

/** Answer of the Google Play services check. */
public class GGCheckModel extends MessageModel {
    private final boolean errorResolved;

    public GGCheckModel(boolean errorResolved) {
        this.errorResolved = errorResolved;
    }

    public boolean isErrorResolved() {
        return errorResolved;
    }
}
