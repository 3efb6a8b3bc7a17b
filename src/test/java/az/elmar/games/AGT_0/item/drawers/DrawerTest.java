/*
 * Renders one item layer by layer and counts the draws that the RecordingGLES20 shadow records,
 * covering plain sprites, a multi-sprite with children, and text drawers. The item sits in a cell
 * at (10,20), which offsets every sprite base. Hit tests then check both the base rectangle and
 * each texture's alpha map.
 */
package az.elmar.games.AGT_0.item.drawers;

import az.elmar.games.AGT_0.RecordingGLES20;
import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.games.AGT_0.item.dataModel.MultiSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class DrawerTest {
    private static final float[] M = new float[16];
    private Item item;

    @Before
    public void build() throws Exception {
        Scenes.prepare();
        item = Scenes.build("<item id=\"it\"><model><var name=\"score\" type=\"i\" value=\"42\"/>"
                + "<sprite name=\"ball\" img=\"ball\" base=\"0,100,100,0\" z=\"1\"/>"
                + "<sprite class=\"multi\" name=\"group\" img=\"flag1\" base=\"200,50,250,0\" z=\"2\">"
                + "  <sprite name=\"c1\" img=\"flag2\" base=\"300,50,350,0\"/><sprite name=\"c2\" img=\"ball\" base=\"400,50,450,0\"/>"
                + "</sprite>"
                + "<sprite name=\"text\" base=\"0,30,100,0\" z=\"3\"/></model>"
                + "<action name=\"default\"><drawer spriteName=\"ball\"/><drawer spriteName=\"group\"/>"
                + "  <drawer class=\"text\" spriteName=\"text\" fontId=\"font\"><textProvider text=\"Hi!\"/></drawer>"
                + "  <drawer class=\"text\" spriteName=\"text\" fontId=\"font\"><textProvider class=\"dataModel\" varName=\"score\"/></drawer>"
                + "  <drawer class=\"text\" spriteName=\"text\" fontId=\"font\"><textProvider class=\"dataModel\" varName=\"none\"/></drawer>"
                + "</action></item>");
        item.getDataModel().setCell(new DefaultCell(10, 20));
    }

    /**
     * Renders only layer z and returns the number of draws it produced; the vertices stay in
     * drawnVertices for inspection.
     */
    private int drawsOnLayer(int z) {
        RecordingGLES20.clear();
        item.render(M, z);
        return RecordingGLES20.drawnVertices.size();
    }

    @Test
    public void spritesAndMultiSpriteChildrenDrawOnTheirLayer() {
        assertEquals(0, drawsOnLayer(0));
        assertEquals(1, drawsOnLayer(1));
        // The ball's base 0,100,100,0 plus the cell offset, as x,y,z triples: top-left (10,120),
        // bottom-left (10,20), bottom-right (110,20), top-right (110,120).
        assertArrayEquals(new float[]{10, 120, 0, 10, 20, 0, 110, 20, 0, 110, 120, 0}, RecordingGLES20.drawnVertices.get(0), 0);
        // Layer 2 draws the group and both of its children, although only the group sets z; the
        // children at 300 and 400 land at 310 and 410.
        assertEquals(3, drawsOnLayer(2));
        assertEquals(310f, RecordingGLES20.drawnVertices.get(1)[0], 0);
        assertEquals(410f, RecordingGLES20.drawnVertices.get(2)[0], 0);
    }

    /**
     * Each text drawer issues one draw per character, so the three drawers on layer 3 add up their
     * text lengths.
     */
    @Test
    public void textComesFromFixedTextOrADataModelVar() {
        // "Hi!", "42" and "null" for a var the model lacks
        assertEquals(3 + 2 + 4, drawsOnLayer(3));
    }

    @Test
    public void hitTestByBaseAndAlphaMap() {
        MultiSprite group = (MultiSprite) item.getDataModel().getSprite("group");
        // (60,70) lies inside the ball's shifted base, 10..110 by 20..120, and on an opaque pixel.
        assertSame(item.getDataModel().getSprite("ball"), item.getSpriteOnCoordinate(60, 70));
        // inside the ball's base, on a transparent corner of the alpha-mapped disc
        assertNull(item.getSpriteOnCoordinate(15, 115));
        // x=150 falls in the gap between the ball and the group.
        assertNull(item.getSpriteOnCoordinate(150, 70));
        // The group's own base shifts to 210..260 by 20..70.
        assertSame(group, item.getSpriteOnCoordinate(230, 40));
        // (430,40) lies inside child c2, at index 1 and spanning 410..460, and the child is
        // returned rather than the group.
        assertSame(group.getSprite(1), item.getSpriteOnCoordinate(430, 40));
        // a child is tested against its own image: the disc's transparent corner is no hit
        assertNull(item.getSpriteOnCoordinate(411, 68));
    }
}
