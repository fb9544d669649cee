package uk.co.zensalor.ppmaps;

public final class StoreKt {
    // Great-circle distance in metres between two points given in degrees.
    public static final double haversine(double lat1, double lon1, double lat2, double lon2) {
        double radians = Math.toRadians(lat2 - lat1);
        double d = 2;
        double radians2 = Math.toRadians(lon2 - lon1);
        double sin = Math.sin(radians / d);
        double radians3 = Math.toRadians(lat1);
        double cos = Math.cos(radians3);
        double radians4 = Math.toRadians(lat2);
        // Haversine formula with 6371000 as the Earth's mean radius. For example, one degree of
        // latitude along a meridian gives about 111195 metres.
        return Math.asin(Math.sqrt((sin * sin) + ((cos * Math.cos(radians4)) * (Math.sin(radians2 / d) * Math.sin(radians2 / d))))) * 2 * 6371000;
    }
}
