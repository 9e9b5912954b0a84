package com.fenrania.dredging.ui.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.fenrania.dredging.ui.view.chart.AngleSensorViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Standards are the settings' defaults, min -0.3 and max 0.3: the scale runs to ±45 over the
 * half height, 200 px in a 100x400 view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BulldozerViewTest {
    private BulldozerView view;

    @Before
    public void setUp() {
        view = new BulldozerView(RuntimeEnvironment.getApplication());
        draw(view, 100, 400);
    }

    /**
     * Colour where the bar ends, 4 px short of its far end.
     */
    private void assertBar(float value, int endY, int color) {
        view.setData(value);
        Bitmap bitmap = draw(view, 100, 400);
        int c = bitmap.getPixel(50, endY);
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(color))
                + Math.abs(Color.green(c) - Color.green(color)) + Math.abs(Color.blue(c) - Color.blue(color)) < 60);
    }

    @Test
    public void barGrowsFromTheCentreInTheColourOfItsStandard() {
        // 20 within the standards: 89 px down, green
        assertBar(20f, 285, Color.GREEN);
        assertEquals(Color.WHITE, draw(view, 100, 400).getPixel(50, 110));
        // -40 above the max: 178 px up, ending red
        assertBar(-40f, 26, Color.RED);
        // 100 beyond the scale: the whole half height down, ending blue (below the min)
        assertBar(100f, 396, Color.BLUE);
    }

    @Test
    public void directionChoosesTheSideMarkers() {
        assertEquals(Color.BLACK, draw(view, 100, 400).getPixel(1, 200));
        assertEquals(Color.BLACK, draw(view, 100, 400).getPixel(98, 200));
        view.setDirection(1);
        assertEquals(Color.BLACK, draw(view, 100, 400).getPixel(1, 200));
        assertEquals(Color.WHITE, draw(view, 100, 400).getPixel(98, 200));
        view.setDirection(2);
        assertEquals(Color.WHITE, draw(view, 100, 400).getPixel(1, 200));
        assertEquals(Color.BLACK, draw(view, 100, 400).getPixel(98, 200));
    }
}
