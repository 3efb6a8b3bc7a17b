/*
 * A mutable pair of int coordinates; the getters return the public fields.
 */
package az.elmar.gameutils.hexagonMap;

public class PointXY {
    public int x;
    public int y;

    public PointXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
