package com.tj.cn.baseframework.bus.track.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.strategy.TrackDataSource;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileStateEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tj.cn.baseframework.bus.strategy.TrackDataSourceTest.pile;
import static com.tj.cn.baseframework.bus.strategy.TrackDataSourceTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapDrawTest {
    private static final int RIG_BODY = Color.parseColor("#FFFF9800");

    private TrackDataSource source;
    private PilePointModel selected;
    private Map map;
    private Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

    /**
     * Zone M1: the pile to select at north 1000 / east 500, a finished pile 10 m east of it and an
     * untouched one 5 m north, each 2 m across. At zoom 40 on 200 px a pixel is 0.2 m.
     */
    @Before
    public void setUp() {
        // the map's modes are static flags other tests may have left set
        SysOperator.isBeiDou = false;
        SysOperator.isFull = false;
        PilePointModel finished = pile("M1", "F", 1, 2, 1000, 510);
        finished.setIsFinish(PileFinishStateEnum.FINISH.getMode());
        PilePointModel open = pile("M1", "O", 2, 1, 1005, 500);
        open.setIsStatus(PileStateEnum.ISFIRST.getMode());
        List<PilePointModel> piles = Arrays.asList(pile("M1", "S", 1, 1, 1000, 500), finished, open);
        for (PilePointModel pile : piles) {
            pile.setPileDiameter(2000);
        }
        insert("PilePointModel", piles);
        source = new TrackDataSource("M1");
        selected = source.getPilesInZone().get(0);
        map = new Map(new Size(200, 200));
        map.setZoom(40, false);
    }

    @After
    public void tearDown() {
        SysOperator.isBeiDou = false;
        SysOperator.isFull = false;
    }

    // pixels in the box near the colour (edges are anti-aliased)
    private int count(int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                int c = bmp.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 300) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Manual mode centres on the selected pile and draws the rig there. Piles are coloured by
     * state, and a selected pile that is not in the zone is dropped with a null callback.
     */
    @Test
    public void manualModeDrawsPilesByStateAndRigOnSelectedPile() {
        SysOperator.isFull = true;
        map.setDataSource(source);
        map.setSelectedPile(selected);
        map.draw(bmp);

        PointF centre = map.WorldToImage(new Point2D(500, 1000));
        assertEquals(100, centre.x, 1e-3);
        assertEquals(100, centre.y, 1e-3);
        Point2D back = map.ImageToWorld(new PointF(150, 75));
        assertEquals(510, back.getX(), 1e-3);
        assertEquals(1005, back.getY(), 1e-3);

        // finished pile: filled in the target colour (its length matches the standard)
        assertEquals(Color.parseColor("#FF9AF243"), bmp.getPixel(150, 100));
        // untouched first pile: a hollow black ring
        assertTrue(count(94, 69, 106, 81, Color.BLACK) > 10);
        assertEquals(Color.WHITE, bmp.getPixel(100, 75));
        // selected pile: green cross arms beyond the hammer, the rig body 6-11 m behind it
        assertTrue(count(106, 98, 109, 102, Color.GREEN) > 0);
        assertEquals(Color.DKGRAY, bmp.getPixel(100, 100));
        assertEquals(RIG_BODY, bmp.getPixel(100, 142));

        final List<PilePointModel> callbacks = new ArrayList<>();
        map.setCallBack(new MapViewCallBack() {
            @Override
            public void selected(PilePointModel pile) {
                callbacks.add(pile);
            }
        });
        map.setSelectedPile(pile("M9", "Q", 1, 1, 1000, 500));
        map.draw(bmp);
        assertEquals(1, callbacks.size());
        assertNull(callbacks.get(0));
    }

    /**
     * The map looks the selected pile up in the zone's list by UUID; another type or a pile
     * without a UUID is simply not equal.
     */
    @Test
    public void pileEqualsOtherTypeOrNoUuidIsFalse() {
        assertFalse(selected.equals("M1-S"));
        assertFalse(new PilePointModel().equals(selected));
    }

    /**
     * BeiDou mode draws the rig at the hammer position turned to its heading (90°: the body lies
     * west of the hammer) and a red guide line to the selected pile.
     */
    @Test
    public void beiDouModeDrawsRigHeadingAndGuideLine() {
        SysOperator.isBeiDou = true;
        map.setDataSource(source);
        Point2D hammer = new Point2D(500, 990);
        map.setCenter(hammer);
        map.nearRegon(hammer);
        map.setCarPoint(hammer);
        map.setDegrees(90);
        map.setSelectedPile(selected);
        map.draw(bmp);

        // the guide line runs north from the hammer centre, so look just south of it
        assertEquals(Color.DKGRAY, bmp.getPixel(100, 103));
        assertEquals(RIG_BODY, bmp.getPixel(57, 100));
        assertEquals(Color.WHITE, bmp.getPixel(100, 142));
        // the selected pile is 10 m (50 px) north of the hammer
        assertEquals(Color.RED, bmp.getPixel(100, 75));
        assertTrue(count(96, 46, 104, 54, Color.GREEN) > 0);
    }
}
