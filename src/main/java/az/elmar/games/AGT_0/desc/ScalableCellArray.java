/*
 * An XML-built cell array whose cells come from all children of its own element and whose type
 * comes from its type attribute. Rendering and the busy check cover only the first activeCellCount
 * cells, while getCellCount still reports all of them, so lookups see inactive cells too.
 */
package az.elmar.games.AGT_0.desc;

import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class ScalableCellArray extends EnumerateDesc.EnumerateCellList implements Desc.CellList<DefaultCell>, XmlClassBuilder.Buildable {
    private int activeCellCount;
    private Desc parent;

    public int getCellCount() {
        return typeCells.length;
    }

    /**
     * The value must lie between 0 and the cell count, or render and isBusy throw. Example: with
     * 10 cells and a value of 4, only cells 0 to 3 are drawn and tested.
     */
    public void setActiveCellCount(int activeCellCount) {
        this.activeCellCount = activeCellCount;
    }

    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        this.parent = (Desc) parent;
        init((Desc) parent, xml.getChilds(), Integer.parseInt(xml.getAttributeByName("type")));
        activeCellCount = typeCells.length;
    }

    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
    }

    public void initializeDone() {
    }

    /**
     * Draws only the placed items, not the cells themselves.
     */
    public void render(float[] mtrxProjectionAndView, int zLayer) {
        for (int j = 0; j < activeCellCount; j++)
            if (getCell(j).getItem() != null)
                getCell(j).getItem().render(mtrxProjectionAndView, zLayer);
    }

    public boolean isBusy() {
        for (int j = 0; j < activeCellCount; j++) {
            if (getCell(j).getItem() != null && getCell(j).getItem().isBusy())
                return true;
        }
        return false;
    }
}
