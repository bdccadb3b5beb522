/*
 * Obtains device locations from the fused location provider after three checks in order: Google
 * Play services, location permission, then the device location setting. Each check is an
 * Observable that answers at once or waits for a result message. onActivityResult,
 * onRequestPermissionsResult or a dialog pushes that message into a shared replaying subject.
 * setup() chains the checks with flatMap: a failed check publishes an error code and stops the
 * chain, while passing all three starts location updates. Locations and error codes both reach the
 * subject from getLocation(), and the host activity must forward its result callbacks here.
 */
package com.bradevex.base.services.location;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradevex.base.services.location.model.GGCheckModel;
import com.bradevex.base.services.location.model.LocationModelResult;
import com.bradevex.base.services.location.model.LocationOnCheckModel;
import com.bradevex.base.services.location.model.MessageModel;
import com.bradevex.base.services.location.model.PermissionCheckModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class LocationTrackerManager {
    private static final String PREF_NAME = "LocationTracker";
    private static final String KEY_LAT_LOCATION = "KEY_LAT_LOCATION";
    private static final String KEY_LON_LOCATION = "KEY_LON_LOCATION";

    /**
     * Request codes given to the Play services dialog, the permission request and the settings
     * resolution; the result callbacks match on them to route replies back to the waiting check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9100;
    private static final int PERMISSION_REQUEST_LOCATION_CODE = 9101;
    private static final int REQUEST_CHECK_SETTINGS = 9102;

    /**
     * Guards against registering the location callback twice and against removing it when it was
     * never added.
     */
    private boolean isRequestingLocationUpdate = false;

    /**
     * Unbounded replay means a check that subscribes after its answer was published still receives
     * it. Every check also sees every past message, so each filters by message type.
     */
    private Subject<MessageModel> mResultCodePublisher = ReplaySubject.create();

    /**
     * Holds only the newest location, so the forwarding subscription made in setup() starts from
     * the latest one already published.
     */
    private Subject<Location> mLocationPublisher = ReplaySubject.createWithSize(1);

    /**
     * Replays only the latest, so a new subscriber to getLocation() gets the last location or
     * error code, and past locations are not kept.
     */
    private Subject<LocationModelResult> mLocationResultPublisher = ReplaySubject.createWithSize(1);

    /**
     * Defaults to a 10 000 ms update interval with no minimum displacement, so updates are not
     * filtered by distance moved.
     */
    private long mTimeRequestInterval = 10000; // MS

    private float mMinDistanceRequest = 0; // By m

    private Activity mActivity;

    private Location mCurrentLocation;

    private LocationRequest mLocationRequest;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Each non-null location in a batch becomes the current location, is persisted and is
     * published, so a batch of three produces three emissions in order.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    mCurrentLocation = location;
                    saveLatestLocationToPreference(location);
                    mLocationPublisher.onNext(location);
                }
            }
        }
    };

//    -------------------------------------------------------------------------------------

    private Observable<Boolean> mCheckGGServiceObservable = Observable.create(emitter -> {
        // Calls the availability check twice. With dialogs allowed, false means the error cannot
        // be resolved. True with no dialog means services work. Otherwise a dialog was shown and
        // the answer comes later as a GGCheckModel.
        if (!isGooglePlayServiceAvailable(true)) {
            emitter.onNext(false);
        } else if (isGooglePlayServiceAvailable(false)) {
            emitter.onNext(true);
        } else {
            mResultCodePublisher.subscribe(messageModel -> {
                if (messageModel instanceof GGCheckModel) {
                    emitter.onNext(((GGCheckModel) messageModel).isErrorResolved());
                }
            });
        }
    });

//    -------------------------------------------------------------------------------------

    private Observable<Boolean> mCheckLocationPermissionObservable = Observable.create(emitter -> {
        // Both fine and coarse location must already be granted to answer at once; otherwise the
        // system prompt is shown and the answer arrives through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED  && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ) {

            emitter.onNext(true);

        } else {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_LOCATION_CODE);

            // Wait user chooses permission then emit result
            mResultCodePublisher.subscribe(messageModel -> {
                if (messageModel instanceof PermissionCheckModel) {
                    emitter.onNext(((PermissionCheckModel) messageModel).isSuccess());
                }
            });
        }

    });

//    -------------------------------------------------------------------------------------

    private Observable<Boolean> mCheckLocationServiceOnObservable = Observable.create(emitter -> {
        // The settings check answers only through the result subject, whether it succeeds at once
        // or after the user responds to a resolution dialog, so this one subscription handles both
        // cases.
        checkTurnOnLocationService(emitter);

        mResultCodePublisher.subscribe(messageModel -> {
            if (messageModel instanceof LocationOnCheckModel) {
                emitter.onNext(((LocationOnCheckModel) messageModel).isSuccess());
            }
        });
    });

//    -------------------------------------------------------------------------------------

    public LocationTrackerManager(Activity activity){
        // The activity is used for permission checks, dialogs, the settings client, shared
        // preferences and as the scope of task listeners.
        this.mActivity = activity;
    }

    /**
     * Each error stage publishes a LocationModelResult with an error code and returns an empty
     * Observable, so later stages never run for that pass; only a true from all three checks
     * reaches setupDone().
     */
    public void setup(){
        mCheckGGServiceObservable
                .flatMap(isGGServiceValid -> {
                    if (isGGServiceValid) {
                        return mCheckLocationPermissionObservable;
                    } else {
                        // 1: Google Play services not available
                        LocationModelResult result = new LocationModelResult(true, 1);
                        mLocationResultPublisher.onNext(result);
                        return Observable.empty();
                    }
                })
                .flatMap(isPermissionValid -> {
                    if (isPermissionValid) {
                        return mCheckLocationServiceOnObservable;
                    } else {
                        // 2: location permission denied
                        LocationModelResult result = new LocationModelResult(true, 2);
                        mLocationResultPublisher.onNext(result);
                        return Observable.empty();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isLocationServiceOn -> {
                    if (!isLocationServiceOn) {
                        // 3: location service turned off
                        LocationModelResult result = new LocationModelResult(true, 3);
                        mLocationResultPublisher.onNext(result);
                    } else {
                        setupDone();
                    }
                });

        // Turns every raw location into a success result on the same output subject as the error
        // codes, so a subscriber sees both kinds through getLocation().
        mLocationPublisher
                .subscribe(location -> {
                    LocationModelResult result = new LocationModelResult(location);
                    mLocationResultPublisher.onNext(result);
                });

    }

    // Must call setup() first, then we can get result though this method
    public Subject<LocationModelResult> getLocation(){
        return mLocationResultPublisher;
    }

    /**
     * Order matters: the provider client must exist before the last-known request and the update
     * request. The location request used for updates was already built during the settings check.
     */
    private void setupDone(){
        initLocationService();
        getLatestLocationFromPreference();
        requestLastKnowLocation();
        startLocationUpdates();
    }

    private void initLocationService() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
    }

    /**
     * Publishes the provider's cached location, if any, so a subscriber can get a position before
     * the first periodic update; a null result publishes nothing.
     */
    private void requestLastKnowLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(mActivity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mCurrentLocation = location;
                            saveLatestLocationToPreference(location);
                            mLocationPublisher.onNext(location);
                        }
                    }
                });
    }

    /**
     * Does nothing before setupDone() has created the client, or while updates are already active,
     * so repeated calls register the callback once.
     */
    public void startLocationUpdates() {
        if (mFusedLocationClient != null && !isRequestingLocationUpdate) {
            isRequestingLocationUpdate = true;
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    /**
     * Only unregisters when updates were started, and clearing the flag lets
     * startLocationUpdates() register again later.
     */
    public void stopLocationUpdates() {
        if (mFusedLocationClient != null && mLocationCallback != null && isRequestingLocationUpdate) {
            isRequestingLocationUpdate = false;
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Settings results other than OK or cancelled publish nothing, which leaves the settings check
     * waiting; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    mResultCodePublisher.onNext(new LocationOnCheckModel(true));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mResultCodePublisher.onNext(new LocationOnCheckModel(false));
                }
                break;

            // Rechecks availability instead of relying on resultCode, and publishes the outcome
            // for the Play services check to pick up.
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                if (isGooglePlayServiceAvailable(false)) {
                    mResultCodePublisher.onNext(new GGCheckModel(true));
                } else {
                    mResultCodePublisher.onNext(new GGCheckModel(false));
                }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_LOCATION_CODE) {
            // Only the first entry, fine location in the order requested, decides the outcome; an
            // empty array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mResultCodePublisher.onNext(new PermissionCheckModel(true));
            } else {
                mResultCodePublisher.onNext(new PermissionCheckModel(false));
            }
        }
    }

    /**
     * Returns true either when services are ready or when a resolution dialog was shown, so true
     * here does not by itself mean services work; with isForceShowError false the result is the
     * plain availability.
     */
    private boolean isGooglePlayServiceAvailable(boolean isForceShowError) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            if (googleApiAvailability.isUserResolvableError(resultCode) && isForceShowError) {
                Dialog dialog = googleApiAvailability.getErrorDialog(mActivity,
                        resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog without acting reports failure so the
                                // waiting check can continue.
                                mResultCodePublisher.onNext(new GGCheckModel(false));
                            }
                        });
                dialog.show();
                return true;
            }

            return false;
        }
    }

    private void checkTurnOnLocationService(ObservableEmitter<Boolean> emitter) {
        // Rebuilds the request on every call from the current interval and distance settings with
        // high accuracy priority; startLocationUpdates() reuses this same object.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(mTimeRequestInterval);
        mLocationRequest.setSmallestDisplacement(mMinDistanceRequest);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(mActivity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Both listeners are scoped to the activity, so they are removed if it stops before the
        // task completes.
        task.addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mResultCodePublisher.onNext(new LocationOnCheckModel(true));
            }
        });

        task.addOnFailureListener(mActivity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A resolvable failure opens the system dialog, and the answer returns through
                // onActivityResult with REQUEST_CHECK_SETTINGS; any other failure, or a failure to
                // start that dialog, reports the service as off.
                if (e instanceof ResolvableApiException){
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(mActivity,
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        mResultCodePublisher.onNext(new LocationOnCheckModel(false));
                    }
                } else {
                    mResultCodePublisher.onNext(new LocationOnCheckModel(false));
                }
            }
        });

    }

//    -------------------------------------------------------------------------------------

//    Handle when location service not available

    private SharedPreferences getSharePreference(){
        // Private preference file shared by the save and load helpers below.
        return mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void saveLatestLocationToPreference(Location location){
        if(location == null){
            return;
        }

        // Coordinates are stored as decimal strings, so a latitude of 48.5 is saved as "48.5" and
        // parsed back with Double.valueOf in the loader.
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());

        getSharePreference().edit().putString(KEY_LAT_LOCATION, lat).apply();;
        getSharePreference().edit().putString(KEY_LON_LOCATION, lon).apply();;
    }

    private Location getLatestLocationFromPreference(){
        String lat = getSharePreference().getString(KEY_LAT_LOCATION, null);
        String lon = getSharePreference().getString(KEY_LON_LOCATION, null);

        Location location = null;

        // Returns null unless both keys exist, so a device that never saved a location gets no
        // stored fallback.
        if(lat != null && lon != null) {
            location = new Location("");
            location.setLatitude(Double.valueOf(lat));
            location.setLongitude(Double.valueOf(lon));
        }

        return location;
    }

//    -------------------------------------------------------------------------------------

//    Request configs
    public void setTimeRequestInterval(long timeRequestInterval){
        // Read only when the settings check builds the location request, so it must be set before
        // setup() and does not change updates already running.
        this.mTimeRequestInterval = timeRequestInterval;
    }

    /**
     * Same timing rule as the interval; the value is in metres, and 0 turns off distance
     * filtering.
     */
    public void setMinDistanceRequest(float minDistanceRequest){
        this.mMinDistanceRequest = minDistanceRequest;
    }

}
