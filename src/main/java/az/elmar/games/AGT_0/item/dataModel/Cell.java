/*
 * Contract for a grid slot holding one item, with coordinates, type and name, that renders the
 * item it holds.
 */
package az.elmar.games.AGT_0.item.dataModel;

import android.graphics.PointF;

import az.elmar.games.AGT_0.item.Item;

public interface Cell {
    void setItem(Item i);

    Item getItem();

    void render(float[] mtrxProjectionAndView, int zLayer);

    int getType();

    PointF getCoordinates();

    String getName();

    void setType(int type);
}
