/*
 * Checks how ScreenLoyality fits a 960x720 design into the current screen and scales coordinates,
 * and how HFCoordinates and HFRect resolve per-mille, edge-relative and absolute values.
 */
package az.elmar.games.multiScreen;

import android.graphics.Point;
import android.graphics.Rect;

import az.elmar.games.utils.android.coordinates.HFCoordinates;
import az.elmar.games.utils.android.coordinates.HFRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void fitsTheDesignAspectAndScales() {
        ScreenLoyality screen = ScreenLoyality.getInstance();
        screen.setCurrent(1920, 1080);
        // 1920x1080 is wider than 4:3, so the height is kept and the width becomes 1080*4/3=1440,
        // centred by (1920-1440)/2=240.
        assertEquals(1440, screen.getCurrentX());
        assertEquals(1080, screen.getCurrentY());
        assertEquals(240, screen.getTxForCenter());
        assertEquals(0, screen.getTyForCenter());
        // The scale is 1440/960=1.5, so 100 becomes 150, and points and rects scale component by
        // component.
        assertEquals(150, screen.getX(100));
        assertEquals(new Point(150, 300), screen.getPoint(new String[]{"100", "200"}));
        assertEquals(new Point(15, 30), screen.getPoint(new Point(10, 20)));
        assertEquals(new Rect(15, 30, 150, 3), screen.getRect(new Rect(10, 20, 100, 2)));
        assertEquals(new Rect(15, 30, 150, 3), screen.getRect(new String[]{"10", "20", "100", "2"}));

        // taller than the design: full width, centred vertically, nothing to scale
        screen.setCurrent(960, 900);
        // Width 960 gives a height of 720 at scale 1, centred by (900-720)/2=90.
        assertEquals(720, screen.getCurrentY());
        assertEquals(0, screen.getTxForCenter());
        assertEquals(90, screen.getTyForCenter());
        Rect r = new Rect(1, 2, 3, 4);
        // At scale 1 the same Rect instance comes back.
        assertSame(r, screen.getRect(r));
    }

    @Test
    public void relativeCoordinatesResolveAgainstTheParent() {
        HFCoordinates perMille = new HFCoordinates("%250");
        // %250 is per mille of the parent size, 250/1000*800=200, and toString appends the
        // resolved value.
        assertEquals(200, perMille.getValue(800));
        assertEquals("%250(200)", perMille.toString());
        // A negative value counts back from the far edge: 800-100=700.
        assertEquals(700, new HFCoordinates("-100").getValue(800));
        assertEquals(42, new HFCoordinates("42").getValue(800));
        assertEquals("42", new HFCoordinates("42").toString());

        HFRect rect = new HFRect(new String[]{"%100", "20", "%900", "-50"});
        // Against 1000x500 this gives left 100, top 20, right 900 and bottom 500-50=450.
        assertEquals(new Rect(100, 20, 900, 450), rect.toSimpleRect(1000, 500));
        HFRect child = new HFRect(new String[]{"0", "0", "%500", "-10"});
        child.reCalculate(rect);
        // A child resolves against the parent's size of 800 by 430, not against its position:
        // right is 800*0.5=400 and bottom is 430-10=420.
        assertEquals(400, child.getRightValue());
        assertEquals(420, child.getBottomValue());
        try {
            // Fewer than four values are refused.
            new HFRect(new String[]{"1", "2", "3"});
            fail();
        } catch (InvalidParameterException expected) {
        }
    }
}
