/*
 * Base for sprite renderers inside an Action. DefaultAction starts each one with its additional
 * params and calls render with the current frame number and layer. It also asks each one which
 * sprite lies at a coordinate, for hit-testing.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.Map;

public abstract class Drawer implements Buildable {
    protected String spriteName;
    protected String name;
    protected Action parent;

    public abstract void startAnimation(Map additionalParams);

    public abstract void render(int n, float[] mtrxProjectionAndView, int zLayer);

    public String getSpriteName() {
        return spriteName;
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, Buildable parent) {
        spriteName = xml.getAttributeByName("spriteName");
        name = xml.getAttributeByName("name");
        // After init, name is never null.
        if (name == null) {
            name = "";
        }
        // The parent must be an Action.
        this.parent = (Action) parent;
    }

    public abstract Sprite getSpriteOnCoordinate(int x, int y);


    public Action getParent() {
        return parent;
    }
}
