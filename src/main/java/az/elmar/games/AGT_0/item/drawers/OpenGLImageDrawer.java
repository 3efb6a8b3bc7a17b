/*
 * Draws the owning item's named sprite with OpenGL and hit-tests it. Each frame the sprite is
 * fetched from the data model by spriteName and drawn only on its own z layer, after
 * recalculation, followed one level deep by the children of a MultiSprite. Hit-testing converts
 * screen coordinates to cell-relative ones, checks the sprite's base rectangle and texture pixel,
 * and otherwise searches child sprites recursively.
 */
package az.elmar.games.AGT_0.item.drawers;

import android.graphics.PointF;
import android.graphics.RectF;

import az.elmar.games.AGT_0.item.Drawer;
import az.elmar.games.AGT_0.item.dataModel.MultiSprite;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.OGL.core.TextureManager;
import az.elmar.games.OGL.core.texture2.OGLTexture;
import az.elmar.games.OGL.core.texture2.OpenGlDrawHelper;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class OpenGLImageDrawer extends Drawer {

    @Override
    public void startAnimation(Map additionalParams) {
    }

    @Override
  public void render(int index, float[] mtrxProjectionAndView, int zLayer) {
        Sprite sprite = parent.getItem().getDataModel().getSprite(spriteName);
        // Children share the parent's z check; their own z is not compared.
        if(sprite.getZ()==zLayer){
            // Recalculation must come before the vertex buffers are read; for a MultiSprite it
            // also refreshes the children drawn below.
            sprite.recalculateIfNeed();
            if(sprite.getImg("img")!=null) {
                // Every sprite shares the static index buffers, and its colour is chosen by this
                // drawer's name.
                OpenGlDrawHelper.drawSprite(mtrxProjectionAndView, sprite.getVertexBuffer(), Sprite.drawListBuffer, Sprite.indices,
                        (OGLTexture) sprite.getImg("img"), sprite.getDiffuseColor(name));
            }
            if(sprite instanceof MultiSprite){
                int count = ((MultiSprite)sprite).getCount();
                for (int i=0; i<count; i++) {
                    Sprite s = ((MultiSprite)sprite).getSprite(i);
                    if(s.getImg("img")!=null) {
                        OpenGlDrawHelper.drawSprite(mtrxProjectionAndView, s.getVertexBuffer(), Sprite.drawListBuffer, Sprite.indices,
                                (OGLTexture) s.getImg("img"), s.getDiffuseColor(name));
                    }
                }
            }
        }
    }
    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProps, parent);
    }

    @Override
    public Sprite getSpriteOnCoordinate(int x, int y) {
        PointF cellPos = parent.getItem().getDataModel().getCell().getCoordinates();
        // Sprite bases are relative to the cell position: with the cell at (100,40), a touch at
        // (130,55) becomes (30,15).
        int realX = (int) (x - cellPos.x);
        int realY = (int) (y - cellPos.y);
        return getSpriteOnCoordinate(realX, realY, parent.getItem().getDataModel().getSprite(spriteName));
    }

    private Sprite getSpriteOnCoordinate(int realX, int realY, Sprite sprite) {
        RectF spreiteRect = sprite.getBase();
        boolean res = false;
        // Strict comparisons exclude the edges, and min/max accept rectangles whose sides are
        // inverted.
        if (realX > Math.min(spreiteRect.left, spreiteRect.right)
                && realX < Math.max(spreiteRect.left, spreiteRect.right)
                && realY > Math.min(spreiteRect.top, spreiteRect.bottom)
                && realY < Math.max(spreiteRect.top, spreiteRect.bottom)) {
            res = true;
        }

        TextureManager.Texture img = sprite.getImg("img");
        // Maps the point to texture fractions: with base left 10, width 40 and realX 30 the
        // fraction is 0.5; a false isPixelFill counts as a miss.
        if(res&&img!=null) res = img.isPixelFill((realX-spreiteRect.left)/spreiteRect.width(), (realY-spreiteRect.top)/spreiteRect.height());
        // On a miss, children are tested in array order and the first hit wins; a hit on the
        // parent returns the parent, not a child.
        if(!res){
            if(sprite instanceof MultiSprite){
                int count = ((MultiSprite)sprite).getCount();
                for (int i=0; i<count; i++) {
                    Sprite sprite1 = getSpriteOnCoordinate(realX, realY, ((MultiSprite) sprite).getSprite(i));
                    if(sprite1!=null) {
                        return sprite1;
                    }
                }
            }
            // Nothing hit in the sprite or any child yields null.
            sprite = null;
        }
        return sprite;
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {

    }

    @Override
    public void initializeDone() {

    }
}
