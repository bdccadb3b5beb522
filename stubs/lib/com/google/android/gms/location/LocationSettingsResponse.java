// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResponse (Play
// services can't be had here): the answer that the location settings suit the request.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
