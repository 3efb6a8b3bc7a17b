/*
 * A growable cell list that gets cells only through addCell, which stamps each with the list's
 * type, while init ignores its arguments. render and isBusy iterate under the list's lock, so an
 * add or remove from another thread waits until the pass ends.
 */
package az.elmar.games.AGT_0.desc;

import az.elmar.games.AGT_0.item.dataModel.Cell;
import az.elmar.xml.XML_Data;

import java.util.LinkedList;

/**
 * Growable cell list; mutations, rendering and the busy check lock on the list.
 */
public class LinckedCellList<T extends Cell> implements Desc.CellList<T> {
    protected LinkedList<T> cells;
    /**
     * The type stamped onto every added cell, replacing whatever type the cell had before.
     */
    protected int type;

    public LinckedCellList(int type) {
        cells = new LinkedList<T>();
        this.type = type;
    }

    public int getCellCount() {
        return cells.size();
    }

    public T getCell(int n) {
        return cells.get(n);
    }

    public void render(float[] mtrxProjectionAndView, int zLayer) {
        synchronized (cells) {
            for (T t : cells) {
                 t.render(mtrxProjectionAndView, zLayer);
            }
        }
    }

    public void init(Desc desc, XML_Data[] confs, int type) {

    }

    public void addCell(T cell) {
        synchronized (cells) {
            cells.add(cell);
            cell.setType(type);
        }
    }

    /**
     * Removes the first cell equal to the argument, while the int overload removes by position and
     * throws for an index out of range.
     */
    public void removeCell(T cell) {
        synchronized (cells) {
            cells.remove(cell);
        }
    }

    public void removeCell(int n) {
        synchronized (cells) {
            cells.remove(n);
        }
    }

    public boolean isBusy() {
        synchronized (cells) {
            for (T t : cells) {
                if (t.getItem()!=null && t.getItem().isBusy())
                    return true;
            }
        }
        return false;
    }
}
