/*
 * Singleton that maps coordinates written for a default design resolution (960x720 unless
 * setDefault changes it) onto the largest area of the same aspect ratio that fits the real screen,
 * and gives the offsets that center that area. Call setDefault before setCurrent: setCurrent fits
 * the screen to the default ratio and recomputes the scale factors only when the fitted size
 * changes. Until setCurrent runs, both factors are 0.
 */
package az.elmar.games.multiScreen;

import android.graphics.Point;
import android.graphics.Rect;

public class ScreenLoyality {
    private static ScreenLoyality ourInstance = new ScreenLoyality();

    public static ScreenLoyality getInstance() {
        return ourInstance;
    }

    private float depX, depY;
    private int defaultX = 960, defaultY = 720;
    private int currentX, currentY;
    private int screenX, screenY;
    private boolean landscape = true;
    private boolean noDiff = true;

    private ScreenLoyality() {
    }

    public void setDefault(int x, int y) {
        this.defaultX = x;
        this.defaultY = y;
    }

    public void setCurrent(int x, int y) {
        this.screenX = x;
        this.screenY = y;
        // A screen wider than the default ratio is limited by its height, so 1920x1080 against
        // 960x720 fits to 1440x1080, with factors 1.5 and center offsets 240 and 0.
        if ((float) x / y > (float) defaultX / defaultY) {
            x = (int) (y * ((float) defaultX / defaultY));
        } else {
            y = (int) (x * ((float) defaultY / defaultX));
        }
        if (this.currentX != x || this.currentY != y) {
            noDiff = x == defaultX && y == defaultY;
            this.currentX = x;
            this.currentY = y;
            recalculate();
        }
    }

    public int getTxForCenter() {
        return (screenX - currentX) / 2;
    }

    public int getTyForCenter() {
        return (screenY - currentY) / 2;
    }

    private void recalculate() {
        depX = (float) currentX / defaultX;
        depY = (float) currentY / defaultY;
    }

    private short[] recalculate(int current, int def) {
        float dep = current / def;
        short[] res = new short[current + 1];
        for (int i = 0; i < res.length; i++) {
            res[i] = (short) (i * dep);
        }
        return res;
    }

    public short getX(int x) {
        return (short) (x * depX);
    }

    public short getY(int y) {
        return (short) (y * depY);
    }


    /**
     * When the fitted size equals the default, the same object comes back rather than a copy; the
     * String[] forms always build a new one.
     */
    public Point getPoint(final Point p) {
        return !noDiff ? new Point(getX(p.x), getY(p.y)) : p;
    }

    public Point getPoint(final String[] r) {
        return new Point(getX(Integer.parseInt(r[0])), getY(Integer.parseInt(r[1])));
    }


    public Rect getRect(final Rect r) {
        return !noDiff ? new Rect(getX(r.left), getY(r.top), getX(r.right), getY(r.bottom)) : r;
    }

    public Rect getRect(final String[] r) {
        return new Rect(getX(Integer.parseInt(r[0])), getY(Integer.parseInt(r[1])), getX(Integer.parseInt(r[2])), getY(Integer.parseInt(r[3])));
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }
}
