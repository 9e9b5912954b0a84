/*
 * Renders DisplacementView and checks pixels for the background, the water, a grab image at the
 * measured height, a red value shown out of range, and a moving wave. setUp builds the view with
 * null attributes, sizes it and sets a zoom, and each test then sets a height and redraws. near
 * and anyRed compare colours with a tolerance. The animation tests pause the choreographer and
 * step the main looper by 50 ms, so frames come only from that clock.
 */
package com.fenrania.dredging.ui.view.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.fenrania.dredging.ui.view.chart.AngleSensorViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplacementViewTest {
    /**
     * This colour is only compared through near, never exactly.
     */
    private static final int GRAB = 0xFFCC6600; // colour of drawable/grab.png
    private DisplacementView view;

    @Before
    public void setUp() {
        // null attributes: the styleable defaults (white background, #0099FF water, red tip)
        view = new DisplacementView(RuntimeEnvironment.getApplication(), null);
        draw(view, 300, 800);
        // 40 units over 800 px: water line (0) at row 200, dig target (-25) at row 700
        view.setZoom(-30f, 10f, 0f, -25f);
    }

    /**
     * Each of red, green and blue must differ by less than 16; alpha is ignored.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    /**
     * Right and bottom are exclusive bounds.
     */
    private static boolean anyRed(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (near(Color.RED, bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsWaterAndTheGrabAtItsHeight() {
        view.setData(0f);
        Bitmap bitmap = draw(view, 300, 800);
        assertEquals(Color.WHITE, bitmap.getPixel(100, 100));
        // Row 600 is below the water line at 200, so it is plain water colour; row 100 above it
        // shows the background.
        assertEquals(Color.parseColor("#0099FF"), bitmap.getPixel(100, 600));
        // grab: 30x40 box centred on x, bottom edge on the water line
        assertTrue(near(GRAB, bitmap.getPixel(150, 185)));
        // This box is where red appears when the value is out of range; in range it holds no red.
        assertFalse(anyRed(bitmap, 80, 330, 220, 410));
    }

    @Test
    public void drawsTheGrabBelowTheWaterLineAtANegativeHeight() {
        view.setData(-20f);
        Bitmap bitmap = draw(view, 300, 800);
        // -20 is 400 px below the water line: box from row 560 to 600
        assertTrue(near(GRAB, bitmap.getPixel(150, 585)));
        assertFalse(anyRed(bitmap, 80, 330, 220, 410));
    }

    @Test
    public void viewMadeInCodeHasTheDefaultColours() {
        DisplacementView inCode = new DisplacementView(RuntimeEnvironment.getApplication());
        draw(inCode, 300, 800);
        inCode.setZoom(-30f, 10f, 0f, -25f);
        Bitmap bitmap = draw(inCode, 300, 800);
        assertEquals(Color.WHITE, bitmap.getPixel(100, 100));
        assertEquals(Color.parseColor("#0099FF"), bitmap.getPixel(100, 600));
    }

    @Test
    public void showsTheValueInsteadOfTheGrabWhenOutOfRange() {
        view.setData(15f);
        Bitmap bitmap = draw(view, 300, 800);
        // 15 is above the top value of 10, so the grab is not drawn and red appears in the box
        // instead.
        assertFalse(near(GRAB, bitmap.getPixel(150, 185)));
        assertTrue(anyRed(bitmap, 80, 330, 220, 410));
    }

    @Test
    public void animationMovesTheWave() {
        Bitmap before = draw(view, 300, 800);
        // frames follow the looper clock only
        ShadowChoreographer.setPaused(true);
        view.startAnimation();
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bitmap after = draw(view, 300, 800);
        assertFalse(before.sameAs(after));
    }

    private static void idle(int millis) {
        // Whole 50 ms steps only, so idle(120) advances 100 ms.
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void animationStopsOffTheScreenAndRunsAgainBackOnIt() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.setupActivity(Activity.class).setContentView(root);
        root.addView(view);
        // The view must sit in an activity window for removal to detach it.
        assertTrue(view.isAttachedToWindow());
        ShadowChoreographer.setPaused(true);
        view.startAnimation();
        // It still stops after a single removal, even though start was called twice.
        view.startAnimation();
        root.removeView(view);
        Bitmap stopped = draw(view, 300, 800);
        idle(500);
        // After detaching, 500 ms of clock leave the picture unchanged, so the wave has stopped.
        assertTrue(stopped.sameAs(draw(view, 300, 800)));

        // Re-attaching alone resumes the wave, with no further startAnimation call.
        root.addView(view);
        idle(500);
        assertFalse(stopped.sameAs(draw(view, 300, 800)));
    }
}
