package stubserver;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's Google Play services app (part of the host), which the JVM that runs
 * the app does not have: play-services-location 16.0.0's settings check
 * (LocationServices.SettingsApi, the class below) answers that the device's location settings are
 * on. The tests and StartApp run with it.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbk")
public class ShadowPlayServicesSettings {

    @Implementation
    protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
    }
}
