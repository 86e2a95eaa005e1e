/*
 * Shows one place on a map as a titled pin and, when the pin is tapped, opens directions from the
 * user's current position to that place. onCreateView reads the destination from the fragment
 * arguments and builds and connects a Play services client, which onDestroyView disconnects. The
 * map is requested only the first time the page becomes visible with a network, and onMapReady
 * places the pin. A pin tap runs a chain: NaviGateRoute checks the permission, GetLOcationLatLng
 * checks location settings, getUserLocation reads a fix after a delay, and SetClickMapAction
 * launches the route.
 */
package com.melrodor.android.fragment;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrodor.android.R;
import com.melrodor.android.util.GPSService;
import com.melrodor.android.util.Utils;

public class SamajLocation extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Destination coordinates, name and address as strings; onMapReady and getUserLocation parse
     * the two coordinates with Double.parseDouble, so they must hold decimal numbers.
     */
    String StrThisLatitude = "", StrThisLongitude = "", StrThisSocName = "", StrThisAddress = "";

    /**
     * Built anew for each view in onCreateView and disconnected in onDestroyView;
     * GetLOcationLatLng passes it to the location settings check.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code handed to startResolutionForResult, so the outcome of the settings dialog is
     * delivered to the host activity under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 151;
    /**
     * The user's own position as strings; getUserLocation sets both, or clears both to empty when
     * no usable fix is found.
     */
    String StrMyLat = "",StrMyLang = "";
    /**
     * Request code for the fine location permission prompt raised from NaviGateRoute.
     */
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;

    /**
     * Set once the map has been requested, so later visibility changes don't request it again; it
     * stays false after a failed network check, so the next time the page shows it tries again.
     */
    private boolean _hasLoadedOnces = false;

    public SamajLocation() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_samaj_location, null);
        // The argument keys must match the ones the caller uses, spelling included: "Latitude",
        // "LongiTude", "Name" and "Addres".
        StrThisLatitude = getArguments().getString("Latitude");
        StrThisLongitude = getArguments().getString("LongiTude");
        StrThisSocName = getArguments().getString("Name");
        StrThisAddress  = getArguments().getString("Addres");
        Log.e("StrThisLatitude", StrThisLatitude+"    3");
        Log.e("StrThisLongitude", StrThisLongitude+"    3");

        // Client for the Location Services API; its connection callbacks below do nothing, and it
        // is only used for the settings check.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the connect in onCreateView, so the client of each recreated view is
        // released.
        mGoogleApiClient.disconnect();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only while the view is showing; a hint that arrives before the view exists is
        // ignored.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if ((isVisibleToUser) && (!_hasLoadedOnces)) {
                // On the first visible hint with a network, the map loads asynchronously and
                // arrives in onMapReady; the R.id.map child fragment must exist in the inflated
                // layout.
                if (Utils.isNetworkAvailable(getActivity())) {
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                    Utils.showToastLong("Click pin to get Route Map", getActivity());
                    _hasLoadedOnces = true;
                } else {
                    Utils.showToastLong("Please Check Your Internet Connection",getActivity());
                }
            }else {
                // Reached when the hint is false or the map was already requested, and shows the
                // shorter reminder.
                Utils.showToastShort("Click pin to get Route Map",getActivity());
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Returning true consumes the tap, so the map's default centering and info window
            // handling don't run; any exception from the route chain is dropped here.
            public boolean onMarkerClick(Marker marker) {
                try {
                    NaviGateRoute();
                } catch (Exception e) {
                }
                return true;
            }
        });

        // Only the my-location layer needs a location permission (without one,
        // setMyLocationEnabled would throw a SecurityException); the pin shows either way.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setTrafficEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);

        // The pin uses the argument coordinates; the title and snippet form its info window, which
        // is opened at once rather than waiting for a tap.
        MarkerOptions markerOpt = new MarkerOptions().position(new LatLng(Double.parseDouble(StrThisLatitude), Double.parseDouble(StrThisLongitude)));
        markerOpt.title(StrThisSocName);
        markerOpt.snippet(StrThisAddress);
        googleMap.addMarker(markerOpt).showInfoWindow();
        // The camera jumps to the pin first, then animates to zoom level 17, a street-level view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(StrThisLatitude), Double.parseDouble(StrThisLongitude))));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Without fine location the tap only raises the permission prompt and stops; with it, the
     * settings check starts. Coarse permission alone, which is enough for the my-location layer,
     * does not pass this check.
     */
    private void NaviGateRoute() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            GetLOcationLatLng();
        }
    }

    private void GetLOcationLatLng() {
        // High accuracy with a 30000 ms interval and a 5000 ms fastest interval; in this method
        // the request only describes the needed settings to the check and subscribes to no
        // updates.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Makes the resolution dialog appear without an option to stop asking.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Utils.showToastLong("Please Wait....While Location Fetching.", getActivity());

                        // The 5000 ms delay gives the provider time to produce a fix before
                        // GPSService reads it; getActivity() is checked because the fragment may
                        // have been detached in the meantime.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getUserLocation();
                                }
                            }
                        }, 5 * 1000);
                        Log.i("ohnoo", "succLocation");
                        Log.wtf("locationinfos", "success");
                        break;
                    // Settings fall short but can be fixed, so the system dialog is shown; this
                    // method stops after showing it and does not fetch a location.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            Log.wtf("locationinfos", "required");
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.wtf("locationinfos", "changes");
                        break;
                }
            }
        });
    }

    private void getUserLocation() {
        // A new GPSService is created for each tap and closed at the end of the available-location
        // path.
        GPSService mGPSService = new GPSService(getActivity());
        mGPSService.getLocation();

        if (!mGPSService.isLocationAvailable) {
            StrMyLat = "";
            StrMyLang = "";
            Toast.makeText(getActivity(), "Your location is not available, please try again.", Toast.LENGTH_SHORT).show();
            return;
        } else {

            // Getting location co-ordinates
            double latitude = mGPSService.getLatitude();
            double longitude = mGPSService.getLongitude();

            // A fix of exactly 0.0, 0.0 is treated as no location, and both strings are cleared as
            // in the unavailable case.
            if (latitude == 0.0 && longitude == 0.0) {
                StrMyLat = "";
                StrMyLang = "";
                Toast.makeText(getActivity(), "Your location is not available, please try again.", Toast.LENGTH_SHORT).show();
            } else {
                StrMyLat = latitude + "";
                StrMyLang = longitude + "";
                // The destination is parsed again from the argument strings; the source comes from
                // the fields just set.
                SetClickMapAction(Double.parseDouble(StrThisLatitude),Double.parseDouble(StrThisLongitude));
            }
        }
        mGPSService.closeGPS();
    }

    /**
     * Builds a directions web URL with saddr as the user's position and daddr as the pin, and lets
     * the system pick the app that views it. For example, source "12.5", "77.25" and destination
     * 13.0, 77.5 give saddr=12.5,77.25&daddr=13.0,77.5. Empty source strings make parseDouble
     * throw, and the catch then skips the launch.
     */
    private void SetClickMapAction(Double LatLocationVal, Double LngLocationVal) {
        try {
            String LatSource = StrMyLat;
            String LangSource = StrMyLang;
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://maps.google.com/maps?"
                            + "saddr=" + Double.parseDouble(LatSource)
                            + "," + Double.parseDouble(LangSource)
                            + "&daddr="
                            + LatLocationVal + "," + LngLocationVal));
            startActivity(intent);
        } catch (Exception ex) {
        }
    }
}
