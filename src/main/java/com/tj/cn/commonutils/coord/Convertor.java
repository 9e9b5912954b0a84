package com.tj.cn.commonutils.coord;

import com.tj.cn.commonutils.coord.oberver.CoordObserverType;

/**
 * Gauss-Krueger projection on the CGCS2000 ellipsoid in 3 degree zones, 500 km false easting,
 * x north and y east in metres. Uses Krueger's series in n to the sixth order (far below a
 * millimetre inside a zone).
 * <p>
 * The inverse works on the central meridian and offsets of the last forward call.
 */
public class Convertor {
    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257222101;
    private static final double FALSE_EASTING = 500000.0;
    private static final double ZONE_WIDTH = 3.0;

    private static final double E = Math.sqrt(F * (2 - F));
    private static final double N = F / (2 - F);
    /** Rectifying radius. */
    private static final double R;
    private static final double[] ALPHA;
    private static final double[] BETA;

    static {
        double n2 = N * N, n3 = n2 * N, n4 = n3 * N, n5 = n4 * N, n6 = n5 * N;
        R = A / (1 + N) * (1 + n2 / 4 + n4 / 64 + n6 / 256);
        ALPHA = new double[]{
                N / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180 - 127 * n5 / 288 + 7891 * n6 / 37800,
                13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440 + 281 * n5 / 630 - 1983433 * n6 / 1935360,
                61 * n3 / 240 - 103 * n4 / 140 + 15061 * n5 / 26880 + 167603 * n6 / 181440,
                49561 * n4 / 161280 - 179 * n5 / 168 + 6601661 * n6 / 7257600,
                34729 * n5 / 80640 - 3418889 * n6 / 1995840,
                212378941 * n6 / 319334400};
        BETA = new double[]{
                N / 2 - 2 * n2 / 3 + 37 * n3 / 96 - n4 / 360 - 81 * n5 / 512 + 96199 * n6 / 604800,
                n2 / 48 + n3 / 15 - 437 * n4 / 1440 + 46 * n5 / 105 - 1118711 * n6 / 3870720,
                17 * n3 / 480 - 37 * n4 / 840 - 209 * n5 / 4480 + 5569 * n6 / 90720,
                4397 * n4 / 161280 - 11 * n5 / 504 - 830251 * n6 / 7257600,
                4583 * n5 / 161280 - 108847 * n6 / 3991680,
                20648693 * n6 / 638668800};
    }

    /** State of the last forward call, used by the inverse. */
    private static boolean hasForward = false;
    private static double lastMeridian;
    private static double lastDx;
    private static double lastDy;
    private static double lastDz;
    private static double lastAnomaly;

    /**
     * Latitude, longitude (degrees) and height to {x north, y east, h}, plus the offsets.
     */
    public static double[] BLHtoxyh(double lat, double lng, double h, double dx, double dy, double dz) {
        return forward(lat, lng, h, 0, dx, dy, dz);
    }

    /**
     * As the six-argument form; the height is alt + heightAnomaly + dz. quality, reserved, heading,
     * timestamp and type are not used by the projection.
     */
    public static double[] BLHtoxyh(double lat, double lng, double alt, int quality, double heightAnomaly,
                                    double reserved, float heading, double dx, double dy, double dz,
                                    long timestamp, CoordObserverType type) {
        return forward(lat, lng, alt, heightAnomaly, dx, dy, dz);
    }

    /**
     * {x north, y east, h} back to {lat, lng, height}: the exact inverse of the last forward call.
     *
     * @throws IllegalStateException before any forward call
     */
    public static synchronized double[] xyhtoBLH(double x, double y, double h) {
        if (!hasForward) {
            throw new IllegalStateException("no central meridian yet");
        }
        double[] bl = inverse(x - lastDx, y - lastDy, lastMeridian);
        return new double[]{bl[0], bl[1], h - lastDz - lastAnomaly};
    }

    private static synchronized double[] forward(double lat, double lng, double alt, double anomaly,
                                                 double dx, double dy, double dz) {
        double meridian = Math.floor((lng + ZONE_WIDTH / 2) / ZONE_WIDTH) * ZONE_WIDTH;
        hasForward = true;
        lastMeridian = meridian;
        lastDx = dx;
        lastDy = dy;
        lastDz = dz;
        lastAnomaly = anomaly;

        double[] xy = project(lat, lng, meridian);
        return new double[]{xy[0] + dx, xy[1] + dy, alt + anomaly + dz};
    }

    /** Geodetic degrees to grid {north, east} on the given central meridian. */
    private static double[] project(double lat, double lng, double meridian) {
        double phi = Math.toRadians(lat);
        double lam = Math.toRadians(lng - meridian);
        double sinPhi = Math.sin(phi);
        // tangent of the conformal latitude
        double t = Math.sinh(atanh(sinPhi) - E * atanh(E * sinPhi));
        double xi1 = Math.atan2(t, Math.cos(lam));
        double eta1 = atanh(Math.sin(lam) / Math.sqrt(1 + t * t));
        double xi = xi1;
        double eta = eta1;
        for (int j = 1; j <= 6; j++) {
            xi += ALPHA[j - 1] * Math.sin(2 * j * xi1) * Math.cosh(2 * j * eta1);
            eta += ALPHA[j - 1] * Math.cos(2 * j * xi1) * Math.sinh(2 * j * eta1);
        }
        return new double[]{R * xi, R * eta + FALSE_EASTING};
    }

    /** Grid {north, east} on the given central meridian to geodetic degrees. */
    private static double[] inverse(double x, double y, double meridian) {
        double xi = x / R;
        double eta = (y - FALSE_EASTING) / R;
        double xi1 = xi;
        double eta1 = eta;
        for (int j = 1; j <= 6; j++) {
            xi1 -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            eta1 -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        double sinhEta = Math.sinh(eta1);
        double cosXi = Math.cos(xi1);
        double lam = Math.atan2(sinhEta, cosXi);
        // conformal latitude, then the geodetic one by fixed-point iteration
        double chi = Math.atan(Math.sin(xi1) / Math.sqrt(sinhEta * sinhEta + cosXi * cosXi));
        double phi = chi;
        for (int i = 0; i < 20; i++) {
            double es = E * Math.sin(phi);
            double next = 2 * Math.atan(Math.tan(Math.PI / 4 + chi / 2)
                    * Math.pow((1 + es) / (1 - es), E / 2)) - Math.PI / 2;
            if (Math.abs(next - phi) < 1e-14) {
                phi = next;
                break;
            }
            phi = next;
        }
        return new double[]{Math.toDegrees(phi), meridian + Math.toDegrees(lam)};
    }

    private static double atanh(double v) {
        return 0.5 * Math.log((1 + v) / (1 - v));
    }
}
