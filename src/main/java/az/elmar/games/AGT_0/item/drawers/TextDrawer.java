/*
 * Draws a line of text at the top-left corner of the owning item's named sprite, using a font
 * helper created from the fontId attribute. The text comes from a TextProvider built as the
 * textProvider property, which is linked back to this drawer so providers such as
 * DataModelTextProvider can reach the item. The base provider returns the fixed text attribute.
 */
package az.elmar.games.AGT_0.item.drawers;

import android.graphics.Point;

import az.elmar.games.AGT_0.item.Drawer;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.OGL.core.TextureManager;
import az.elmar.games.OGL.core.texture2.OpenGlDrawHelper;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class TextDrawer extends Drawer {
    protected OpenGlDrawHelper drawHelper;
    protected TextProvider textProvider;

    @Override
    public void startAnimation(Map additionalParams) {
    }

    @Override
    public void render(int index, float[] mtrxProjectionAndView, int zLayer) {
        // A fresh Point receives the sprite's top-left corner on each call.
        Point p = new Point();
        Sprite sprite = parent.getItem().getDataModel().getSprite(spriteName);
        if(sprite.getZ()==zLayer) {
            sprite.getLeftTop(p);
            // The drawer's name is passed to the provider as requester and also selects the
            // colour; textProvider must be set before rendering or this throws.
            drawHelper.drawText(textProvider.getText(name), mtrxProjectionAndView, p.x, p.y, sprite.getDiffuseColor(name));
        }
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProps, parent);
        drawHelper = new OpenGlDrawHelper(TextureManager.getDefaultInstance(), xml.getAttributeByName("fontId"));
    }

    @Override
    public Sprite getSpriteOnCoordinate(int x, int y) {
        // Text is not hit-testable, so this always reports no sprite.
        return null;
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
        if(name.equals("textProvider")){
                // Only the first built provider is used; any others are ignored.
                TextProvider tp = (TextProvider)buildables[0];
                // The back link has to exist before getText runs, since providers may reach the
                // item through it.
                tp.setTextDrawer(this);
                textProvider = tp;
        }
    }

    @Override
    public void initializeDone() {

    }

    /**
     * Default provider returning the text attribute as read and ignoring the requester.
     */
    public static class TextProvider implements XmlClassBuilder.Buildable {
        protected String text;
        protected TextDrawer textDrawer;

        public String getText(String requester) {
            return text;
        }

        public void setTextDrawer(TextDrawer textDrawer) {
            this.textDrawer = textDrawer;
        }

        @Override
        public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
            text = xml.getAttributeByName("text");
        }

        @Override
        public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {

        }

        @Override
        public void initializeDone() {

        }
    }
}
