/*
 * Checks whether location is on and, if not, asks Google Play services to show its turn-on dialog,
 * reporting the outcome through onGpsListener. The settings request is built once in the
 * constructor and reused by every turnGPSOn call. The listener is called at once when the GPS
 * provider is already enabled, and otherwise later from the settings task's success or failure
 * callback. When the dialog is started, this call never reaches the listener.
 */
package in.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Asks for location to be turned on; the system dialog's answer comes back in the activity's
 * onActivityResult with GPS_REQUEST.
 */
public class GpsUtils {

    public static final int GPS_REQUEST = 1001;

    private String TAG = "GpsUtils";
    private Context context;
    private LocationManager locationManager;
    private LocationSettingsRequest mLocationSettingsRequest;

    public GpsUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The request describes high-accuracy updates every 10 s, at most every 2 s.
        // checkLocationSettings compares the device settings against it; no location updates are
        // started here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build();
    }

    public void turnGPSOn(final onGpsListener onGpsListener) {
        // When the GPS provider is already enabled, the Play services check is skipped and true is
        // reported synchronously.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGpsListener.gpsStatus(true);
            return;
        }

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(context);
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        onGpsListener.gpsStatus(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only ApiException carries a status code. Any other failure becomes -1
                        // and falls through to the logging branch.
                        int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                        // The dialog must be started from an Activity; with any other Context a
                        // resolvable failure also ends in false.
                        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                                && e instanceof ResolvableApiException && context instanceof Activity) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult((Activity) context, GPS_REQUEST);
                                // Returning here skips the false below, so the listener is not
                                // called for this attempt.
                                return;
                            } catch (IntentSender.SendIntentException sie) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                            }
                        } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                            Toast.makeText(context, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                        } else {
                            Log.e(TAG, "checkLocationSettings: " + e.getMessage());
                        }
                        // Reached by every branch that did not start the dialog, including a
                        // failed attempt to start it.
                        onGpsListener.gpsStatus(false);
                    }
                });
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
