/*
 * Cell holding one item at fixed coordinates, with an optional Desc that is told when the cell is
 * vacated or filled. Setting an item first reports the old occupant as freed, then the new one as
 * filled, and only then stores it. Rendering passes straight to the held item.
 */
package az.elmar.games.AGT_0.item.dataModel;

import android.graphics.Point;
import android.graphics.PointF;

import az.elmar.games.AGT_0.desc.Desc;
import az.elmar.games.AGT_0.item.Item;

public class DefaultCell implements Cell {
    protected Item item;
    protected String name ="";
    protected Desc desc = null;
    protected PointF coordinates;
    protected int type;





    /**
     * Default cell placed at (250,250) with an empty name and type 0.
     */
    public DefaultCell(){coordinates = new PointF(250,250);}

    public DefaultCell(int x, int y){coordinates = new PointF(x,y);}

    public DefaultCell(Point p, int type, String name) {
        // A null name is stored as an empty string, so getName and toString see "" rather than
        // null.
        if(name==null){
            this.name="";
        }else {
            this.name=name;
        }
        coordinates = new PointF(p.x, p.y);
        this.type = type;
    }

    /**
     * Keeps the given PointF object itself, so later changes to it move the cell.
     */
    public DefaultCell(PointF coordinates) {
        this.coordinates = coordinates;
    }

    public void setDesc(Desc desc) {
        this.desc = desc;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public PointF getCoordinates() {
        return coordinates;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setItem(Item item) {
        // Without a Desc the item is only stored; with one, both notifications fire even when the
        // same item is set again.
        if (desc!=null) {
            if(this.item!=null) desc.cellFree(this, this.item);
            if(item!=null) desc.cellFull(this, item);
        }
        this.item = item;
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public void render( float[] mtrxProjectionAndView, int zLayer) {
        if (getItem() != null) {
            getItem().render(mtrxProjectionAndView, zLayer);
        }
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For a cell named A1 this prints A1->empty, or A1-> followed by the item's own text.
        return item==null?name+"->empty":name+"->"+item.toString();
    }
}
