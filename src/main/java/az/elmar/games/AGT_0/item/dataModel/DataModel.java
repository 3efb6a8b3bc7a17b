/*
 * Abstract base for an item's state: named sprites, named variables and the cell the item
 * occupies, all built from XML. It records the building parent as the owning item, which
 * subclasses use, for example when moving the item into a new cell.
 */
package az.elmar.games.AGT_0.item.dataModel;

import az.elmar.games.AGT_0.item.Item;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public abstract class DataModel implements XmlClassBuilder.Buildable {
    protected Item parent;

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        // The cast assumes the XML builder passes an Item as parent; any other Buildable throws
        // ClassCastException here.
        this.parent = (Item) parent;
    }

    public Item getParent() {
        return parent;
    }

    public abstract Cell getCell();
    public abstract void setCell(Cell c);
    public abstract Sprite getSprite(String name);
    public abstract void setSprite(String name, Sprite sprite);
    public abstract void setVar(String name, Object val);
    public abstract Object getVar(String requester, String name);
    public abstract String getStringVar(String requester, String name);
    public abstract int getIntVar(String name);
}
