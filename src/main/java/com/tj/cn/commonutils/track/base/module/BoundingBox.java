package com.tj.cn.commonutils.track.base.module;

/**
 * An axis-aligned box from its lower-left and upper-right corners.
 */
public class BoundingBox {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    public BoundingBox(Point2D ll, Point2D ur) {
        this(ll.X, ll.Y, ur.X, ur.Y);
    }

    public BoundingBox(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * True when the point lies inside or on the edge.
     */
    public boolean Contains(Point2D p) {
        return p.X >= minX && p.X <= maxX && p.Y >= minY && p.Y <= maxY;
    }

    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    /**
     * The centre of the box.
     */
    public Point2D GetCentenid() {
        return new Point2D((minX + maxX) / 2, (minY + maxY) / 2);
    }
}
