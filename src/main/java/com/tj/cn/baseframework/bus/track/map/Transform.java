/*
 * Static conversions between world points and map pixels: forward through Map.getPixelPoint, and
 * back from the map's left-top and pixel size.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.graphics.PointF;

import com.tj.cn.commonutils.track.base.module.Point2D;

/**
 * 世界坐标与图像像素坐标互换，公式同 Map.getPixelPoint：
 * 像素 X 从左上角向右，像素 Y 从左上角向下，世界 Y 向上。
 */
public class Transform {

    public static PointF WorldtoMap(Point2D p, Map map) {
        return WorldtoMap(p.getX(), p.getY(), map);
    }

    public static PointF WorldtoMap(double x, double y, Map map) {
        float[] pixel = map.getPixelPoint(new float[2], x, y);
        return new PointF(pixel[0], pixel[1]);
    }

    public static Point2D MapToWorld(PointF p, Map map) {
        Point2D leftTop = map.getLeftTop();
        double x = leftTop.getX() + p.x * map.getPixelSize();
        // Pixel Y grows downward and world Y upward, so it is subtracted: top Y 500, pixel size
        // 0.5 and p.y 20 give 490.
        double y = leftTop.getY() - p.y * map.getPixelSize();
        return new Point2D(x, y);
    }
}
