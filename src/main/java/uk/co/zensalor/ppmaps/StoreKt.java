/*
 * Geographic helper that computes distances with the haversine formula.
 */
package uk.co.zensalor.ppmaps;

public final class StoreKt {
    // Great-circle distance in metres between two points given in degrees.
    public static final double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double sinLat = Math.sin(dLat / 2);
        double sinLon = Math.sin(dLon / 2);
        // Takes the asin of the square root of the haversine term and doubles it for the central
        // angle. It then scales by 6371000, the mean Earth radius in metres; one degree of
        // latitude comes out near 111195 m.
        return Math.asin(Math.sqrt((sinLat * sinLat) + ((Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))) * (sinLon * sinLon)))) * 2 * 6371000;
    }
}
