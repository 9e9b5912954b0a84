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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AngleSensorViewTest {

    static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void marksTheTiltGreenWithinTheThresholdAndRedBeyond() {
        AngleSensorView view = new AngleSensorView(RuntimeEnvironment.getApplication());
        // 300x300: centre 150, radius 148; zoom 3 puts 1.5 at 52 px along the 45° diagonal.
        draw(view, 300, 300);
        view.setData(1f, 1f, 1.5f);
        Bitmap bitmap = draw(view, 300, 300);
        assertEquals(Color.RED, bitmap.getPixel(98, 98));
        assertEquals(Color.WHITE, bitmap.getPixel(110, 110));

        view.setRangle(2f);
        assertEquals(Color.GREEN, draw(view, 300, 300).getPixel(98, 98));

        // Doubling the zoom halves the offset: the marker moves into the blue centre disc.
        view.setZoom(6f);
        bitmap = draw(view, 300, 300);
        assertEquals(Color.GREEN, bitmap.getPixel(124, 124));
        assertEquals(Color.WHITE, bitmap.getPixel(98, 98));
    }
}
