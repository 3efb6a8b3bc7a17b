/*
 * Rectangle whose four edges are HFCoordinates, so each edge may be absolute or relative to a
 * parent: left and right resolve against the parent width, top and bottom against its height.
 * Resolution happens in reCalculate. The value getters, getWidth and getHeight read the cached
 * results, so they must come after it. toSimpleRect does both steps and yields an Android Rect.
 */
package az.elmar.games.utils.android.coordinates;

import android.graphics.Rect;

import java.security.InvalidParameterException;

public class HFRect {
    private HFCoordinates left, top, right, bottom;

    public HFRect(HFCoordinates left, HFCoordinates top, HFCoordinates right, HFCoordinates bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public HFRect(String[] s) {
        if (s == null || s.length != 4) {
            // Anything but exactly four entries is rejected, and a non-numeric entry makes
            // Integer.parseInt throw NumberFormatException.
            throw new InvalidParameterException();
        }
        this.left = new HFCoordinates(s[0]);
        this.top = new HFCoordinates(s[1]);
        this.right = new HFCoordinates(s[2]);
        this.bottom = new HFCoordinates(s[3]);
    }

    public HFRect(int left, int top, int right, int bottom) {
        this.left = new HFCoordinates(left);
        this.top = new HFCoordinates(top);
        this.right = new HFCoordinates(right);
        this.bottom = new HFCoordinates(bottom);
    }

    @Override
    public String toString() {
        return "HFRect(" + left + "," + top + "," + right + "," + bottom + ")";
    }

    public void reCalculate(int fatherWidth, int fatherHeight) {
        left.reCalculate(fatherWidth);
        top.reCalculate(fatherHeight);
        right.reCalculate(fatherWidth);
        bottom.reCalculate(fatherHeight);
    }

    /**
     * The size comes from the parent's cached values, so resolve the parent first; otherwise its
     * relative edges still hold the values they got at parse time.
     */
    public void reCalculate(HFRect fatherRect) {
        reCalculate(fatherRect.right.getValue() - fatherRect.left.getValue(), fatherRect.bottom.getValue() - fatherRect.top.getValue());
    }

    public HFCoordinates getLeft() {
        return left;
    }

    public HFCoordinates getTop() {
        return top;
    }

    public HFCoordinates getRight() {
        return right;
    }

    public HFCoordinates getBottom() {
        return bottom;
    }

    public int getLeftValue() {
        return left.getValue();
    }

    public int getTopValue() {
        return top.getValue();
    }

    public int getRightValue() {
        return right.getValue();
    }

    public int getBottomValue() {
        return bottom.getValue();
    }

    public void setLeft(HFCoordinates left) {
        this.left = left;
    }

    public void setTop(HFCoordinates top) {
        this.top = top;
    }

    public void setRight(HFCoordinates right) {
        this.right = right;
    }

    public void setBottom(HFCoordinates bottom) {
        this.bottom = bottom;
    }

    public int getWidth() {
        return right.getValue() - left.getValue();
    }

    public int getHeight() {
        return bottom.getValue() - top.getValue();
    }

    public Rect toSimpleRect(int fatherWidth, int fatherHeight) {
        // Example: edges "%100", "%100", "-10", "%500" in a 400x300 parent give Rect(40, 30, 390,
        // 150).
        reCalculate(fatherWidth, fatherHeight);
        return new Rect(getLeftValue(), getTopValue(), getRightValue(), getBottomValue());
    }
}
