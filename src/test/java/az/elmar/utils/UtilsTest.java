/*
 * Runs under Robolectric so the Android Color, Paint and Typeface classes work on the JVM, and
 * checks five small helpers separately: the printed share of each outcome from the weighted random
 * demo, building a map from key/value pairs, parsing colours from hex or decimal text, a numbered
 * text log, and MyPaint's chained setters and typeface registry.
 */
package az.elmar.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void randomMainPrintsSharesNearTheWeights() {
        // System.out is saved so the finally block can restore it even if main throws; otherwise
        // later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            FixedControllableRandom.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Output is trimmed, then split on any line break, and each line is read as "index:share";
        // the three shares must land within 0.01 of 0.2, 0.2 and 0.6.
        String[] lines = printed.toString().trim().split("\\R");
        double[] expected = {0.2, 0.2, 0.6};
        assertEquals(3, lines.length);
        for (int i = 0; i < 3; i++) {
            String[] parts = lines[i].split(":");
            assertEquals(Integer.toString(i), parts[0]);
            assertEquals(expected[i], Double.parseDouble(parts[1]), 0.01);
        }
    }

    @Test
    public void mapFromPairs() {
        Map expected = new HashMap();
        expected.put("a", 3);
        expected.put("b", 2);
        // Arguments are read as key, value pairs, so the repeated key "a" keeps its last value 3,
        // and the unpaired trailing "dropped" adds no entry.
        assertEquals(expected, MapUtil.generateHashMap("a", 1, "b", 2, "a", 3, "dropped"));
    }

    @Test
    public void coloursParsedFromHexOrDecimal() {
        assertEquals(0x80FF0000, TinyUtils.parseColor("0x80FF0000"));
        assertEquals(0x00FF00, TinyUtils.parseColor("0x00FF00"));
        assertEquals(255, TinyUtils.parseColor("255"));
        // The float array is red, green, blue, alpha in 0..1, so 0x3300FF00 gives green 1 and
        // alpha 0x33/255 = 51/255 = 0.2.
        assertArrayEquals(new float[]{0, 1, 0, 0.2f}, TinyUtils.parseColorToFloatArr("0x3300FF00"), 0.001f);
        try {
            TinyUtils.parseColor("0xFFF");
            fail();
        } catch (NumberFormatException expectedForOddHex) {
        }
    }

    @Test
    public void logNumbersItsLines() {
        // A fresh instance is installed first so text from any other test cannot shift the
        // numbering, which starts at 0, with each line ending in a newline.
        UploadableLog.setInstance(new UploadableLog());
        UploadableLog.getInstance().addText("first");
        UploadableLog.getInstance().addText("second");
        assertEquals("0)first\n1)second\n", UploadableLog.getInstance().getText());
    }

    @Test
    public void paintsChainAndTypefacesRegister() {
        // Each setter returns the MyPaint itself, so the calls chain; setting alpha 100 after blue
        // keeps the blue RGB.
        MyPaint p = new MyPaint().setColor1(Color.BLUE).setAlpha1(100).setStrokeWidth1(3).setStyle1(Paint.Style.STROKE).setTextSize1(20);
        assertEquals(Color.argb(100, 0, 0, 255), p.getColor());
        assertEquals(3f, p.getStrokeWidth(), 0);
        assertEquals(Paint.Style.STROKE, p.getStyle());
        assertEquals(20f, p.getTextSize(), 0);
        assertEquals(255, new MyPaint().getAlpha());
        Paint translucent = new Paint();
        translucent.setColor(0x3C0000FF);
        // Copying an existing Paint keeps its full colour, including the 0x3C alpha, rather than
        // the default 255.
        assertEquals(0x3C0000FF, new MyPaint(translucent).getColor());
        Paint fill = MyPaint.createFillPaint(Color.RED, 50);
        assertEquals(Color.argb(50, 255, 0, 0), fill.getColor());
        assertEquals(Paint.Style.FILL, fill.getStyle());
        MyPaint.setTypefaces("mono", Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, MyPaint.getTypefaces("mono"));
    }
}
