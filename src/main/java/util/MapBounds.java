package util;

/** The corners {south, west, north, east} of the area a 256 px map tile shows around a point at a zoom level. */
public final class MapBounds {

    private MapBounds() {
    }

    public static double[] computeBounds(double latitude, double longitude, double zoom) {
        double span = 360 / Math.pow(2, zoom);
        double halfLng = span / 2;
        double halfLat = halfLng * Math.cos(Math.toRadians(latitude));
        return new double[]{latitude - halfLat, longitude - halfLng, latitude + halfLat, longitude + halfLng};
    }
}
