/*
 * Extends Android Paint with setters that return the instance so calls can be chained. It also
 * holds two shared preset paints, static factories for plain Paint objects, and a static registry
 * mapping names to Typefaces.
 */
package az.elmar.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class MyPaint extends Paint {
    {
        // Instance initializer, runs after super(...) in every constructor, so the copy
        // constructor puts the copied alpha back.
        setAlpha(255);
    }

    /**
     * These are single static instances, so changing one through a setter changes it for every
     * caller that uses it.
     */
    public static final MyPaint paintButton = new MyPaint().setColor1(Color.RED).setStyle1(Style.STROKE);
    public static final MyPaint paintFramenum = new MyPaint().setColor1(Color.RED);

    public MyPaint() {
    }

    public MyPaint(int flags) {
        super(flags);
    }

    public MyPaint(Paint paint) {
        super(paint);
        setAlpha(paint.getAlpha());
    }

    /**
     * Each setter ending in 1 delegates to the Paint setter of the same name and returns this, as
     * in new MyPaint().setColor1(Color.RED).setStyle1(Style.STROKE).
     */
    public MyPaint setColor1(int color) {
        super.setColor(color);
        return this;
    }

    public MyPaint setAlpha1(int alpha) {
        super.setAlpha(alpha);
        return this;
    }

    public MyPaint setStrokeWidth1(float width) {
        super.setStrokeWidth(width);
        return this;
    }

    public MyPaint setStyle1(Style style) {
        super.setStyle(style);
        return this;
    }

    public MyPaint setTypeface1(Typeface typeface) {
        super.setTypeface(typeface);
        return this;
    }

    public MyPaint setTextSize1(float size) {
        super.setTextSize(size);
        return this;
    }

    public static Paint createStrokePaint(int col, int alpha, int width) {
        return createPaint(col, alpha, width, Style.STROKE);
    }
    public static Paint createFillPaint(int col, int alpha) {
        return createPaint(col, alpha, 0, Style.FILL);
    }

    /**
     * Alpha is applied after the color, so it replaces the alpha byte of col; createFillPaint
     * passes a width of 0.
     */
    public static Paint createPaint(int col, int alpha, int width, Style style) {
        Paint res = new Paint();
        res.setColor(col);
        res.setAlpha(alpha);
        res.setStrokeWidth(width);
        res.setStyle(style);
        return res;
    }

    /**
     * The registry is shared by the whole process: setTypefaces replaces any earlier entry with
     * the same name, and getTypefaces returns null for an unknown name.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void setTypefaces(String name, Typeface f) {
        typefaces.put(name, f);
    }

    public static Typeface getTypefaces(String name) {
        return typefaces.get(name);
    }
}
