package com.tj.cn.commonutils.utils;

/**
 * Lever-arm transfer from the antenna to a point on the machine.
 */
public class SINS {

    /**
     * Moves the antenna position by the lever arm, rotated by the tilts and the heading.
     *
     * @param An    antenna position {E, N, H}
     * @param lever lever arm in the machine frame {x right, y forward, h up}
     * @param rot   {tilt about x (degrees), tilt about y (degrees), heading (degrees clockwise from north)}
     * @return the moved position {E, N, H}
     */
    public static double[] An2Bn(double[] An, double[] lever, double[] rot) {
        double ax = Math.toRadians(rot[0]);
        double ay = Math.toRadians(rot[1]);
        double psi = Math.toRadians(rot[2]);

        // tilt about y (right side down for positive angles)
        double x1 = lever[0] * Math.cos(ay) + lever[2] * Math.sin(ay);
        double y1 = lever[1];
        double z1 = -lever[0] * Math.sin(ay) + lever[2] * Math.cos(ay);

        // tilt about x (front up for positive angles)
        double x2 = x1;
        double y2 = y1 * Math.cos(ax) - z1 * Math.sin(ax);
        double z2 = y1 * Math.sin(ax) + z1 * Math.cos(ax);

        // heading: forward points to (sin psi, cos psi) in east/north
        double e = x2 * Math.cos(psi) + y2 * Math.sin(psi);
        double n = -x2 * Math.sin(psi) + y2 * Math.cos(psi);

        return new double[]{An[0] + e, An[1] + n, An[2] + z2};
    }
}
