/*
 * Holds one image of an item's data model: an offset rectangle from the cell, a z layer, a tint, a
 * touchable flag and a texture, all read from XML by initFromXML. Each sprite keeps its own quad
 * vertices. recalculateIfNeed compares the cell's current coordinates with the ones cached at the
 * last rebuild and calls doRecalculation only when the cell has moved. initFromXML must run before
 * any position method, since they reach the cell through the model.
 */
package az.elmar.games.AGT_0.item.dataModel;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import az.elmar.games.OGL.core.TextureManager;
import az.elmar.games.OGL.core.texture2.OpenGlDrawHelper;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.utils.TinyUtils;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Map;

/**
 * An image placed relative to its item's cell, built from a model's &lt;sprite&gt;: name, img (a
 * texture id), base (left,top,right,bottom in design units), z, color and touchable.
 */
public class Sprite implements XmlClassBuilder.Buildable {
    /**
     * Shared with ShortSprite, so the corner order written in doRecalculation must match these
     * indices.
     */
    public static final short[] indices = OpenGlDrawHelper.ShortSprite.indices;
    public static final ShortBuffer drawListBuffer;

    static {
        // A direct buffer in native order with two bytes per short.
        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        // put leaves the position at the end, so the buffer is rewound next for readers to start
        // at 0.
        drawListBuffer.put(indices);
        ((Buffer) drawListBuffer).position(0);
    }

    protected String name;
    protected DataModel model;
    /**
     * Screen units, converted by ScreenLoyality from the base attribute, taken as offsets from the
     * cell's coordinates.
     */
    protected RectF base;
    protected int z;
    /**
     * Opaque white by default; the image shader multiplies the texel by this, so an untinted
     * sprite keeps its texture colours.
     */
    protected float[] diffuseColor = {1, 1, 1, 1};
    protected boolean touchable;
    protected TextureManager.Texture img;
    /**
     * Four corners of three floats (x, y, z), 48 bytes, overwritten by each rebuild.
     */
    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * NaN equals nothing, so the first recalculateIfNeed always rebuilds.
     */
    private float cellX = Float.NaN, cellY = Float.NaN;

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        // A MultiSprite's children sit on the same cell as the MultiSprite.
        model = parent instanceof Sprite ? ((Sprite) parent).model : (DataModel) parent;
        name = xml.getAttributeByName("name");
        // The base text is split on commas into left,top,right,bottom; a missing base attribute
        // throws here.
        base = new RectF(ScreenLoyality.getInstance().getRect(xml.getAttributeByName("base").split(",")));
        // z stays 0 when the attribute is absent.
        if (xml.getAttributeByName("z") != null)
            z = Integer.parseInt(xml.getAttributeByName("z"));
        if (xml.getAttributeByName("color") != null)
            diffuseColor = TinyUtils.parseColorToFloatArr(xml.getAttributeByName("color"));
        // Anything other than the exact text false, including a missing attribute, leaves the
        // sprite touchable.
        touchable = !"false".equals(xml.getAttributeByName("touchable"));
        // Without img the texture stays null until setImg; an unknown id also yields null from the
        // texture map.
        if (xml.getAttributeByName("img") != null)
            img = TextureManager.getDefaultInstance().getTexture(xml.getAttributeByName("img"));
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
    }

    @Override
    public void initializeDone() {
    }

    /**
     * Relative to the item's cell.
     */
    public RectF getBase() {
        return base;
    }

    public int getZ() {
        return z;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public TextureManager.Texture getImg(String requester) {
        return img;
    }

    public void setImg(TextureManager.Texture img) {
        this.img = img;
    }

    public float[] getDiffuseColor(String requester) {
        return diffuseColor;
    }

    /**
     * The cell position plus the base's left and top, truncated to ints.
     */
    public void getLeftTop(Point p) {
        PointF c = model.getCell().getCoordinates();
        p.set((int) (c.x + base.left), (int) (c.y + base.top));
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * Rebuilds the vertices when the cell has moved since the last time.
     */
    public void recalculateIfNeed() {
        PointF c = model.getCell().getCoordinates();
        // Exact float comparison, so even a tiny move of the cell triggers a rebuild.
        if (c.x != cellX || c.y != cellY)
            doRecalculation();
    }

    /**
     * The quad at the cell's position plus the base, corners in ShortSprite's order.
     */
    public void doRecalculation() {
        PointF c = model.getCell().getCoordinates();
        cellX = c.x;
        cellY = c.y;
        // For example, a cell at (100, 50) and a base of (-20, -30, 20, 10) give l=80, t=20,
        // r=120, b=60.
        float l = c.x + base.left, t = c.y + base.top, r = c.x + base.right, b = c.y + base.bottom;
        // Corners go left-top, left-bottom, right-bottom, right-top, all at z 0. Writing starts at
        // position 0, left there by the last rewind.
        vertexBuffer.put(new float[]{l, t, 0, l, b, 0, r, b, 0, r, t, 0});
        ((Buffer) vertexBuffer).position(0);
    }
}
