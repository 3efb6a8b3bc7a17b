/*
 * Exercises each changer type by starting an item action, stepping with Scenes.frames, and then
 * reading the item's cell, sprite bases, vertex buffer or current image. A fresh item is built
 * before each test, with two sprites, model variables that hold texture ids, and one action per
 * changer. Parameters such as the carry target cell arrive through the map passed to
 * startAnimation.
 */
package az.elmar.games.AGT_0.item;

import android.graphics.PointF;
import android.graphics.RectF;

import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.OGL.core.TextureManager;
import az.elmar.utils.MapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangerTest {
    private Item item;

    @Before
    public void build() throws Exception {
        Scenes.prepare();
        item = Scenes.build("<item id=\"it\">"
                + "<model><var name=\"k1\" value=\"flag3\"/><var name=\"k2\" value=\"noTexture\"/>"
                + "  <sprite name=\"a\" img=\"flag1\" base=\"0,10,10,0\"/><sprite name=\"b\" base=\"20,10,30,0\"/></model>"
                + "<action name=\"default\"/>"
                + "<action name=\"relative\"><changer class=\"cellMover\" targetPos=\"~30,~-20\" stepCount=\"2\"/></action>"
                + "<action name=\"bySpeed\"><changer class=\"cellMover\" targetPos=\"30,40\" speed=\"5\"/></action>"
                + "<action name=\"carry\" frameCount=\"4\" nextAction=\"default\"><changer class=\"itemMover\" targetCellName=\"to\" stepCount=\"4\"/></action>"
                + "<action name=\"both\"><changer class=\"multiSpriteMover\" spriteName=\"a,b\" targetPos=\"~10,~0\" stepCount=\"2\"/></action>"
                + "<action name=\"cycle\"><changer spriteName=\"a\" sequence=\"flag1,flag2,flag3\" imageFrameCount=\"2\"/></action>"
                + "<action name=\"fromModel\"><changer spriteName=\"a\" dataModelSequence=\"k1,k2\"/></action>"
                + "<action name=\"random\"><changer class=\"randomImageChanger\" spriteName=\"a\" sequence=\"flag1,flag2\"/></action>"
                + "</item>");
    }

    @Test
    public void cellMoverGoesToRelativeOrAbsoluteTargets() {
        // The relative target ~30,~-20 is an offset from the start, so (100,100) becomes (130,80)
        // after the two steps.
        item.getDataModel().setCell(new DefaultCell(100, 100));
        item.startAnimation("relative", null);
        Scenes.frames(item, 2, 1);
        assertEquals(new PointF(130, 80), item.getDataModel().getCell().getCoordinates());

        item.getDataModel().setCell(new DefaultCell(0, 0));
        item.startAnimation("bySpeed", null);
        Scenes.frames(item, 2, 1);
        // Toward (30,40), a vector of length 50, speed 5 moves (3,4) per step, so two steps give
        // (6,8).
        assertEquals(new PointF(6, 8), item.getDataModel().getCell().getCoordinates());
    }

    @Test
    public void itemMoverCarriesTheItemToTheTargetCell() {
        DefaultCell from = new DefaultCell(0, 0), to = new DefaultCell(40, 80);
        item.getDataModel().setCell(from);
        // The target cell is looked up in the params map under the name that targetCellName gives.
        item.startAnimation("carry", MapUtil.generateHashMap("to", to));
        Scenes.frames(item, 2, 1);
        assertNull(from.getItem());
        assertSame(item, to.getItem());
        // Midway, ownership has already passed from the old cell to the target, while the item's
        // position is 2/4 of the way from (0,0) to (40,80).
        assertEquals(new PointF(20, 40), item.getDataModel().getCell().getCoordinates());
        Scenes.frames(item, 3, 1);
        // Once frameCount 4 has passed, the action hands over to its nextAction and the item ends
        // in the target cell.
        assertEquals("default", item.getAction().getName());
        assertSame(to, item.getDataModel().getCell());
        assertSame(item, to.getItem());
    }

    @Test
    public void multiSpriteMoverMovesNamedSpritesTogether() {
        Sprite a = item.getDataModel().getSprite("a"), b = item.getDataModel().getSprite("b");
        item.startAnimation("both", null);
        Scenes.frames(item, 2, 1);
        // Both named sprites shift by the relative (10,0): a from 0..10 to 10..20, and b from
        // 20..30 to 30..40.
        assertEquals(new RectF(10, 10, 20, 0), a.getBase());
        assertEquals(new RectF(30, 10, 40, 0), b.getBase());
        FloatBuffer v = b.getVertexBuffer();
        // The vertex buffer is rebuilt as well; floats 0 and 6 are the x values of the first and
        // third vertices, which are b's new left and right edges.
        assertEquals(30f, v.get(0), 0);
        assertEquals(40f, v.get(6), 0);
    }

    @Test
    public void imageChangersCycleThroughTheirSequence() {
        TextureManager tm = TextureManager.getDefaultInstance();
        Sprite a = item.getDataModel().getSprite("a");
        item.startAnimation("cycle", null);
        List<Object> shown = new ArrayList<>();
        for (int f = 0; f < 7; f++) {
            Scenes.frames(item, 1, 1);
            shown.add(a.getImg("img"));
        }
        Object f1 = tm.getTexture("flag1"), f2 = tm.getTexture("flag2"), f3 = tm.getTexture("flag3");
        // imageFrameCount 2 holds each image for two frames, and the seventh frame wraps back to
        // flag1.
        assertEquals(List.of(f1, f1, f2, f2, f3, f3, f1), shown);

        item.startAnimation("fromModel", null);
        Scenes.frames(item, 2, 1);
        // dataModelSequence names model vars whose values are texture ids, so k2 yields the
        // noTexture texture.
        assertSame(tm.getTexture("noTexture"), a.getImg("img"));

        item.startAnimation("random", null);
        Set<Object> seen = new HashSet<>();
        for (int f = 0; f < 50; f++) {
            Scenes.frames(item, 1, 1);
            seen.add(a.getImg("img"));
        }
        // Across 50 frames the random changer shows only its two listed images, and it shows both
        // of them.
        assertEquals(Set.of(f1, f2), seen);
    }
}
