package com.valtetor.dm78.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's position for the whole process: latitude and longitude from the platform location
 * providers, and the address with the nearby places from the Geocoder. Call init with the
 * application first; get starts listening once a location permission is granted, so a later get
 * picks up a permission granted in between. Until a position is known the coordinates are 0 and
 * the address is empty.
 */
public class LocationUtils {

    /** Updates are asked for at most once a minute, or after 100 m. */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;
    private static final int MAX_PLACES = 10;

    private static Context appContext;
    private static LocationUtils instance;

    private volatile Location location;
    private volatile String addrStr = "";
    private volatile List<String> locations = Collections.emptyList();
    private boolean listening;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            update(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LocationUtils get() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        instance.startIfAllowed();
        return instance;
    }

    public double getLatitude() {
        Location current = location;
        return current == null ? 0 : current.getLatitude();
    }

    public double getLongitude() {
        Location current = location;
        return current == null ? 0 : current.getLongitude();
    }

    /** The address of the current position, or "" while it is not known. */
    public String getAddrStr() {
        return addrStr;
    }

    /** Names of places at and around the current position, the address first. */
    public List<String> getLocations() {
        return new ArrayList<>(locations);
    }

    @SuppressLint("MissingPermission")
    private void startIfAllowed() {
        if (listening || appContext == null || !hasPermission()) {
            return;
        }
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        Location current = location;
        if (best != null && (current == null || best.getTime() > current.getTime())) {
            update(best);
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.isProviderEnabled(provider) && (LocationManager.NETWORK_PROVIDER.equals(provider)
                    || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
                listening = true;
            }
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the position at once and looks its address up off the main thread; the address and
     * places change when the lookup answers.
     */
    private void update(final Location newLocation) {
        location = newLocation;
        if (!Geocoder.isPresent()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(appContext)
                            .getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), MAX_PLACES);
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    List<String> places = new ArrayList<>();
                    for (Address address : addresses) {
                        String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                        if (!TextUtils.isEmpty(name) && !places.contains(name)) {
                            places.add(name);
                        }
                    }
                    if (!places.isEmpty()) {
                        addrStr = places.get(0);
                        locations = places;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }, "LocationUtils-geocoder").start();
    }
}
