/*
 * Keeps the latest device location and its reverse-geocoded address for the getters to read.
 * requestLocation picks the network provider when it is enabled, else GPS. On API M and above it
 * needs both location permissions granted; when they are, it registers locationListener for
 * updates every 3 s or 1 m and seeds lastLocation from the last known fix. Each new fix goes
 * through reverseGeocode, which replaces lastAddress only when the geocoder returns a result, so
 * the address can lag behind the location. The getters return 0.0 or "" until data arrives.
 */
package sdk.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import sdk.internal.core.AppContext;

public class LocationHelper {

    /**
     * Kept from the last successful lookup, even after a later fix fails to geocode.
     */
    private Address lastAddress;
    private Location lastLocation;

    public LocationListener locationListener = new LocationListener() {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onLocationChanged(Location location) {
            // The location is updated before geocoding, so it changes even when the address lookup
            // fails.
            lastLocation = location;
            reverseGeocode(lastLocation);
        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return Holder.INSTANCE;
    }

    public Double getLatitude() {
        return lastLocation != null ? lastLocation.getLatitude() : 0.0D;
    }

    public Double getLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : 0.0D;
    }

    public String getAddressLine() {
        return lastAddress != null ? lastAddress.getAddressLine(0) : "";
    }

    public String getAdminArea() {
        return lastAddress != null ? lastAddress.getAdminArea() : "";
    }

    public String getLocality() {
        return lastAddress != null ? lastAddress.getLocality() : "";
    }

    public void requestLocation() {
        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; GPS is chosen as the fallback even if
        // it is not in the list.
        List<String> providers = locationManager.getProviders(true);
        String provider;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = LocationManager.GPS_PROVIDER;
        }

        // If either permission is missing, nothing is registered and the stored state stays as it
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(provider, 3000L, 1.0F, this.locationListener);
                // getLastKnownLocation can return null; lastLocation is then cleared, so the
                // coordinates read 0.0 until a fix arrives, while lastAddress is kept.
                lastLocation = locationManager.getLastKnownLocation(provider);
                reverseGeocode(lastLocation);
            }
        } else {
            locationManager.requestLocationUpdates(provider, 3000L, 1.0F, this.locationListener);
            lastLocation = locationManager.getLastKnownLocation(provider);
            reverseGeocode(lastLocation);
        }
    }

    private void reverseGeocode(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(AppContext.getContext(), Locale.getDefault());
                // Asks for at most one address; any exception, such as an I/O error from the
                // geocoder, is printed and treated as no result.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty result keeps the previous address.
        if (addresses != null && !addresses.isEmpty()) {
            lastAddress = addresses.get(0);
        }
    }

    private static class Holder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }
}
