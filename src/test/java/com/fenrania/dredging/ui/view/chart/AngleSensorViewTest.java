/*
 * Renders AngleSensorView to a bitmap and checks where it marks a two-axis tilt and in what
 * colour. draw is shared, and the other chart and view tests import it to measure, lay out and
 * paint a view at a fixed size. markerAt scans a 9x9 square for any pixel close to a colour, which
 * tolerates antialiasing and rounding of the marker's position.
 */
package com.fenrania.dredging.ui.view.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AngleSensorViewTest {

    /**
     * EXACTLY specs fix the size, and layout gives the view its bounds before painting. The tests
     * call this once before setData, so the view is already sized when data arrives.
     */
    public static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whether the marker ring (radius 3) around (x, y) is drawn in the given colour.
     */
    private static boolean markerAt(Bitmap bitmap, int color, float x, float y) {
        // A range of ±4 covers the radius-3 ring plus a pixel. There is no bounds check, so the
        // point must lie at least 4 px inside the bitmap.
        for (int px = (int) x - 4; px <= (int) x + 4; px++) {
            for (int py = (int) y - 4; py <= (int) y + 4; py++) {
                int c = bitmap.getPixel(px, py);
                // The channel differences are summed, and under 100 counts as a match; alpha is
                // ignored.
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void marksTheTiltGreenWithinTheThresholdAndRedBeyond() {
        AngleSensorView view = new AngleSensorView(RuntimeEnvironment.getApplication());
        // 300x300: centre 150, radius 148; zoom 3 puts 1.5 at 52 px along the 45° diagonal,
        // right and down as each axis alone.
        draw(view, 300, 300);
        // 202.3 is the centre 150 plus 52.3 on each axis. The marker is red, so the default
        // threshold is below 1.5.
        view.setData(1f, 1f, 1.5f);
        Bitmap bitmap = draw(view, 300, 300);
        assertTrue(markerAt(bitmap, Color.RED, 202.3f, 202.3f));
        assertFalse(markerAt(bitmap, Color.GREEN, 202.3f, 202.3f));

        // Raising the threshold to 2 puts 1.5 within it, which turns the same marker green.
        view.setRangle(2f);
        assertTrue(markerAt(draw(view, 300, 300), Color.GREEN, 202.3f, 202.3f));

        // Doubling the zoom halves the offset of the next reading: into the blue centre disc.
        view.setZoom(6f);
        view.setData(1f, 1f, 1.5f);
        bitmap = draw(view, 300, 300);
        // Halving the offset gives 52.3 / 2 ≈ 26.2, so the marker sits at 150 + 26.2 = 176.2.
        assertTrue(markerAt(bitmap, Color.GREEN, 176.2f, 176.2f));
        assertFalse(markerAt(bitmap, Color.GREEN, 202.3f, 202.3f));
    }

    @Test
    public void twoAxisTiltPointsLikeEachAxisAlone() {
        AngleSensorView view = new AngleSensorView(RuntimeEnvironment.getApplication());
        draw(view, 300, 300);
        // negative x to the left, positive y downward
        view.setData(-1f, 1f, 1.5f);
        // A negative x mirrors the offset to 150 − 52.3 = 97.7.
        assertTrue(markerAt(draw(view, 300, 300), Color.RED, 97.7f, 202.3f));
        view.setData(1f, -1f, 1.5f);
        assertTrue(markerAt(draw(view, 300, 300), Color.RED, 202.3f, 97.7f));
    }
}
