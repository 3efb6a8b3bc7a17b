/*
 * A board of cells grouped by integer type, where cells are found by screen coordinate or by type
 * and the board is told when an item enters or leaves a cell.
 */
package az.elmar.games.AGT_0.desc;

import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.AGT_0.item.dataModel.Cell;
import az.elmar.xml.XML_Data;

public interface Desc {
    public Cell getCellOnCoordinate(int x, int y);

    public void cellFree(Cell cell, Item item);

    public void cellFull(Cell cell, Item item);

    public interface CellList<T extends Cell> {
        void render(float[] mtrxProjectionAndView, int zLayer);

        T getCell(int n);

        int getCellCount();

        boolean isBusy();

        void init(Desc desc, XML_Data[] confs, int type);
    }

    public CellList getCellsByType(int type);

    public void setCellList(int type, CellList cellList);
}
