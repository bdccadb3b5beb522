package com.bradevex.base.services.location.model;

/**
 * An answer from one of the location checks, published to LocationTrackerManager's checks.
 */
public class MessageModel {
}
