/*
 * Supplies a TextDrawer's text by reading the variable named by the varName attribute from the
 * data model of the item that owns the drawer.
 */
package az.elmar.games.AGT_0.item.dataModel;

import az.elmar.games.AGT_0.item.drawers.TextDrawer;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class DataModelTextProvider extends TextDrawer.TextProvider{
    private String varName;

    @Override
    public String getText(String requester) {
        Object res = textDrawer.getParent().getItem().getDataModel().getVar(requester, varName);
        // A missing variable shows as the literal text null rather than failing.
        return res==null?"null":res.toString();
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        varName = xml.getAttributeByName("varName");
    }

}
