/*
 * A board item that keeps 32 cell lists indexed by type, builds them from its XML cells element,
 * and renders each list after itself. cellFull subscribes the board to the placed item's
 * busy-status events and cellFree unsubscribes. Each such event recomputes the board's busy flag
 * from all lists. Lookups by name, type and coordinate scan the lists directly, so every slot must
 * hold a list.
 */
package az.elmar.games.AGT_0.desc;

import az.elmar.games.AGT_0.events.EventList;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.AGT_0.item.dataModel.Cell;
import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.events.BusyStatusChangedEvent;
import az.elmar.games.events.Event;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class EnumerateDesc extends Item implements Desc {
    /**
     * The index is the cell type, so XML types must be 0 to 31. Methods here loop over all 32
     * slots and call into each, so none may be null.
     */
    protected CellList[] cells = new CellList[32];
    protected boolean busy = false;

    public EnumerateDesc() {
    }

    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProps, parent);
        // Counts cells per type, but only the array length drives the next loop, so all 32 lists
        // are created even when empty.
        int cellTypeCount[] = new int[cells.length];
        // A cells child is required, and a type attribute that is missing or not a number throws
        // here, as does a type of 32 or more.
        XML_Data cs[] = xml.getChildByName("cells").getChilds();
        for (int i = 0; i < cs.length; i++) {
            cellTypeCount[Integer.parseInt(cs[i].getAttributeByName("type"))]++;
        }
        for (int i = 0; i < cellTypeCount.length; i++) {
            // Slot i gets a fresh list built from the cell children whose type equals i, and init
            // links each new cell back to this board.
            XML_Data confs[] = xml.getChildByName("cells").selectChildsByAttr("cell", "type", Integer.toString(i), 50);
            cells[i] = new EnumerateCellList();
            cells[i].init(this, confs, i);
        }
    }

    /**
     * buildables and propXml are parallel arrays. For item, each item is placed in the cell named
     * by its cellName attribute, and a name matching no cell leaves it unplaced. For cellist, the
     * list replaces the slot given by its type attribute and must be an EnumerateCellList, or the
     * cast throws.
     */
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
        super.setProperty(name, buildables, propXml);
        if (name.equals("item")) {
            for (int i = 0; i < buildables.length; i++) {
                Cell cell = getCellByName(propXml[i].getAttributeByName("cellName"));
                if (cell != null)
                    ((Item) buildables[i]).getDataModel().setCell(cell);
            }
        } else if (name.equals("cellist")) {
            for (int i = 0; i < buildables.length; i++) {
                cells[Integer.parseInt(propXml[i].getAttributeByName("type"))] = (EnumerateCellList) buildables[i];
            }
        }
    }

    public void render(float[] mtrxProjectionAndView, int zLayer) {
        super.render(mtrxProjectionAndView, zLayer);
        for (int i = 0; i < cells.length; i++) {
            cells[i].render(mtrxProjectionAndView, zLayer);
        }
    }

    /**
     * Scans types upward and cells in list order, skipping unnamed cells, and returns the first
     * name match or null.
     */
    public Cell getCellByName(String name) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].getCellCount(); j++) {
                String cName = cells[i].getCell(j).getName();
                if (cName != null && cName.equals(name))
                    return cells[i].getCell(j);
            }
        }
        return null;
    }

    public CellList getCellsByType(int type) {
        return cells[type];
    }

    public void setCellList(int n, CellList cellList) {
        cells[n] = cellList;
    }

    /**
     * A cell is free when it holds no item. Returns the lowest-index free cell of that type, or
     * null when the list is empty or full.
     */
    public Cell getFirstFreeCellByType(int type) {
        CellList cs = cells[type];
        for (int i = 0; i < cs.getCellCount(); i++) {
            if (cs.getCell(i).getItem() == null)
                return cs.getCell(i);
        }
        return null;
    }

    public Cell getFirstNonFreeCellByType(int type) {
        CellList cs = cells[type];
        for (int i = 0; i < cs.getCellCount(); i++) {
            if (cs.getCell(i).getItem() != null)
                return cs.getCell(i);
        }
        return null;
    }

    public void cellFree(Cell cell, Item item) {
        item.getEventManager().removeListenner(this);
    }

    public void cellFull(Cell cell, Item item) {
        // listen for busy status changes of the item placed in the cell
        item.getEventManager().addListenner(new int[]{EventList.BizyStatusChanged}, this);
    }

    /**
     * Recomputes busy over all lists and notifies this board's listeners only when the flag flips.
     * Example: with two idle items, the first turning busy sends one event, the second sends none,
     * and one more fires only when both are idle again. Returns false for every event.
     */
    public boolean actionPerformed(Event event) {
        super.actionPerformed(event);
        if (event instanceof BusyStatusChangedEvent) {
            boolean newStatus = false;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isBusy()) {
                    newStatus = true;
                    break;
                }
            }
            if (busy != newStatus) {
                busy = newStatus;
                getEventManager().notify(new BusyStatusChangedEvent(this));
            }
            return false;
        }
        return false;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Scans backwards from the highest type and last cell, so among overlapping items the later,
     * higher-type one wins. Only cells holding an item are tested, and the cast requires the cell
     * found to be a DefaultCell.
     */
    public DefaultCell getCellOnCoordinate(int x, int y) {
        for (int i = cells.length - 1; i >= 0; i--) {
            for (int j = cells[i].getCellCount() - 1; j >= 0; j--) {
                if (cells[i].getCell(j).getItem()!=null && cells[i].getCell(j).getItem().isItemCoordinate(x,y))
                    return (DefaultCell) cells[i].getCell(j);
            }
        }
        return null;
    }

    /**
     * Uses the same backward order but returns the first non-null sprite that a placed item
     * reports under the point.
     */
    public Sprite getSpriteOnCoordinate(int x, int y) {
        Sprite sprite;
        for (int i = cells.length - 1; i >= 0; i--) {
            for (int j = cells[i].getCellCount() - 1; j >= 0; j--) {
                if (cells[i].getCell(j).getItem()!=null) {
                    sprite = cells[i].getCell(j).getItem().getSpriteOnCoordinate(x,y);
                    if (sprite != null)
                        return sprite;
                }
            }
        }
        return null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString() + "(");
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].getCellCount(); j++) {
                sb.append(cells[i].getCell(j).toString() + ",");
            }
        }
        // Drops the trailing comma, if any cell was written.
        if (sb.charAt(sb.length() - 1) == ',') sb.setLength(sb.length() - 1);

        return sb.toString() + ")";
    }

    /**
     * A fixed-size list backed by an array. The no-argument constructor leaves the array null, so
     * init must run before any count, render or busy call.
     */
    public static class EnumerateCellList implements Desc.CellList<DefaultCell> {
        protected DefaultCell typeCells[];

        public EnumerateCellList(DefaultCell[] typeCells) {
            this.typeCells = typeCells;
        }

        public EnumerateCellList() {
        }

        public void init(Desc desc, XML_Data[] confs, int type) {
            this.typeCells = new DefaultCell[confs.length];
            for (int i = 0; i < confs.length; i++) {
                // The position comes from the x and y attributes converted by the screen helper,
                // and the type and name go to the cell as given.
                DefaultCell dc = new DefaultCell(ScreenLoyality.getInstance().getPoint(new String[]{confs[i].getAttributeByName("x"), confs[i].getAttributeByName("y")}), type, confs[i].getAttributeByName("name"));
                dc.setDesc(desc);
                typeCells[i] = dc;
            }
        }

        /**
         * Empty cells are skipped.
         */
        public void startAnimationInAllCells(String animClass, Map additionalParams) {
            for (int j = 0; j < getCellCount(); j++) {
                if (getCell(j).getItem() != null)
                    getCell(j).getItem().startAnimation(animClass, additionalParams);
            }
        }

        public int getCellCount() {
            return typeCells.length;
        }

        public DefaultCell getCell(int n) {
            return typeCells[n];
        }

        public void render(float[] mtrxProjectionAndView, int zLayer) {
            for (int j = 0; j < getCellCount(); j++) {
                getCell(j).render(mtrxProjectionAndView, zLayer);
            }
        }

        public boolean isBusy() {
            for (int j = 0; j < getCellCount(); j++) {
                if (getCell(j).getItem() != null && getCell(j).getItem().isBusy())
                    return true;
            }
            return false;
        }
    }
}
