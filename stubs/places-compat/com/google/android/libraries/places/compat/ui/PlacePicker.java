// Stand-in for Places compat's PlacePicker (com.google.android.libraries.places:places-compat, not served): the picked place travels as result extras.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.Place;

public class PlacePicker {
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";

    public static Place getPlace(Intent data, Context context) {
        if (data == null || !data.hasExtra("latitude")) return null;
        String name = data.getStringExtra("name");
        String address = data.getStringExtra("address");
        LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override public CharSequence getName() { return name; }
            @Override public CharSequence getAddress() { return address; }
            @Override public LatLng getLatLng() { return latLng; }
        };
    }

    public static LatLngBounds getLatLngBounds(Intent data) {
        Place place = getPlace(data, null);
        // A zero-size box at the place; the library returns the picker's map viewport.
        return place == null ? null : new LatLngBounds(place.getLatLng(), place.getLatLng());
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws, unlike the library when Play services is missing or outdated.
            return new Intent(ACTION);
        }
    }
}
