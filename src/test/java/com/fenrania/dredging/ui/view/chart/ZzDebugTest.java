package com.fenrania.dredging.ui.view.chart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.time.Duration;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzDebugTest {
    @Test
    public void dbg() throws Exception {
        DisplacementView view = new DisplacementView(RuntimeEnvironment.getApplication(), null);
        AngleSensorViewTest.draw(view, 300, 800);
        java.lang.reflect.Field f = DisplacementView.class.getDeclaredField("dx"); f.setAccessible(true);
        java.lang.reflect.Field w = DisplacementView.class.getDeclaredField("mWaveDx"); w.setAccessible(true);
        view.startAnimation();
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("DBG dx=" + f.get(view) + " waveDx=" + w.get(view) + " scale=" + android.animation.ValueAnimator.getDurationScale());
        }
        android.graphics.Bitmap b = AngleSensorViewTest.draw(view, 300, 800);
        java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/dbg/dv.png");
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); o.close();
    }
}
