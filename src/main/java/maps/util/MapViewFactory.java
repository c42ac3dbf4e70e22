/*
 * Builds lite-mode map views that start hidden inside a given frame layout, sized and margined by
 * the caller. It also reports whether the maps library classes can be loaded, caching the answer.
 */
package maps.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class MapViewFactory {

    private static Boolean cachedSupport;

    public static MapView createMapView(Context context, FrameLayout parent, int leftMargin, int width, int height) {

        // Uses leftMargin for all four sides.
        return createConfiguredMapView(context, parent, leftMargin, leftMargin, leftMargin, leftMargin, width, height);
    }

    public static MapView createConfiguredMapView(Context context, FrameLayout parent, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int width, int height) {
        GoogleMapOptions options = new GoogleMapOptions();
        options.liteMode(true);
        MapView mapView = new MapView(context, options);
        // Starts hidden, so the caller must make it visible.
        mapView.setVisibility(View.GONE);
        // Added before reading layout params because FrameLayout.addView supplies default
        // FrameLayout.LayoutParams, which extend MarginLayoutParams, so the cast below succeeds.
        parent.addView(mapView);
        ViewGroup.LayoutParams _mapViewLayoutParams = mapView.getLayoutParams();

        if(_mapViewLayoutParams == null) {
            _mapViewLayoutParams = new ViewGroup.MarginLayoutParams(width, height);
        } else {
            _mapViewLayoutParams.width = width;
            _mapViewLayoutParams.height = height;
        }

        ViewGroup.MarginLayoutParams mapViewLayoutParams = (ViewGroup.MarginLayoutParams) _mapViewLayoutParams;
        mapViewLayoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        mapView.setLayoutParams(mapViewLayoutParams);

        return mapView;
    }

    public static Boolean isMapsLibraryPresent() {
        if(cachedSupport == null) {
            try {
                // Loads the class by name so a missing library yields false instead of an error;
                // the lookup happens once per process.
                Class.forName("com.google.android.gms.maps.MapView");
                cachedSupport = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedSupport = Boolean.FALSE;
            }
        }

        return cachedSupport;
    }
}
