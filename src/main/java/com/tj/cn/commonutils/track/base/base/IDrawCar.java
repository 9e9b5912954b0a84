package com.tj.cn.commonutils.track.base.base;

import android.graphics.Canvas;

/**
 * Draws the machine symbol on the map.
 */
public interface IDrawCar {

    /**
     * @param dx        world distance east of the map's left edge
     * @param dy        world distance below the map's top edge
     * @param degrees   heading, clockwise from north
     * @param pixelSize world units per pixel
     */
    void drawRollingCar(Canvas canvas, double dx, double dy, float degrees, float pixelSize);
}
