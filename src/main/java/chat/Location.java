package chat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.Place;

import org.json.JSONException;
import org.json.JSONObject;

/** A place sent in a chat message, with the map zoom that shows it. */
public class Location {

    public double latitude;
    public double longitude;
    public float zoom;
    public String name;
    public String address;

    public Location(JSONObject json) {
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        zoom = (float) json.optDouble("zoom", 15);
        name = json.optString("name", "");
        address = json.optString("address", "");
    }

    /** The zoom is the one at which the picked bounds' width fills a 256 px map tile. */
    public Location(Place place, LatLngBounds bounds) {
        LatLng latLng = place.getLatLng();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        name = place.getName() == null ? "" : place.getName().toString();
        address = place.getAddress() == null ? "" : place.getAddress().toString();
        double width = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
        zoom = width <= 0 ? 15 : (float) Math.min(21, Math.log(360 / width) / Math.log(2));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("zoom", zoom);
            json.put("name", name);
            json.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return address == null || address.isEmpty() ? name : name + ", " + address;
    }
}
