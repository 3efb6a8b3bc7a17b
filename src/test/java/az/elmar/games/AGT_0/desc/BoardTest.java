/*
 * Builds one board from XML under a doubled screen scale and checks how it places cells and items,
 * renders and hit-tests them, and reports busy status. The fixture has plain cells of types 0 and
 * 1, a type-2 cell list, and five items, one of which names a cell that does not exist. Draws are
 * observed through the RecordingGLES20 shadow. Busy changes are observed through listeners on the
 * board's event manager, drained with Scenes.awaitEvents before each count.
 */
package az.elmar.games.AGT_0.desc;

import az.elmar.games.AGT_0.RecordingGLES20;
import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.AGT_0.item.dataModel.DefaultCell;
import az.elmar.games.events.Event;
import az.elmar.games.multiScreen.ScreenLoyality;

import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class BoardTest {
    private EnumerateDesc board;

    /**
     * Returns item XML whose single sprite s is drawn by both a default and a busy action; base is
     * given in design units as left,top,right,bottom.
     */
    private static String item(String id, String cell, String base, String touchable) {
        return "<item id=\"" + id + "\" cellName=\"" + cell + "\"><model>"
                + "<sprite name=\"s\" img=\"flag1\" base=\"" + base + "\" touchable=\"" + touchable + "\"/></model>"
                + "<action name=\"default\"><drawer spriteName=\"s\"/></action>"
                + "<action name=\"busy\" isBusy=\"1\"><drawer spriteName=\"s\"/></action></item>";
    }

    @Before
    public void build() throws Exception {
        Scenes.prepare();
        // twice the design size: positions and bases double
        ScreenLoyality.getInstance().setCurrent(1920, 1440);
        // Cells are declared out of type order, b0 before a0, so the tests can show that lookups
        // and rendering go by type rather than by declaration.
        board = Scenes.build("<desc id=\"b\"><cells>"
                + "<cell type=\"1\" name=\"b0\" x=\"0\" y=\"0\"/>"
                + "<cell type=\"0\" name=\"a0\" x=\"0\" y=\"0\"/>"
                + "<cell type=\"0\" name=\"a1\" x=\"100\" y=\"0\"/>"
                + "<cell type=\"1\" name=\"b1\" x=\"300\" y=\"0\"/>"
                + "</cells>"
                + "<cellist type=\"2\"><cell name=\"c0\" x=\"400\" y=\"0\"/><cell name=\"c1\" x=\"500\" y=\"0\"/></cellist>"
                + "<action name=\"default\"/>"
                + item("high", "b0", "10,50,60,0", "true")
                + item("low", "a0", "0,50,50,0", "true")
                + item("ghost", "b1", "0,50,50,0", "false")
                + item("inList", "c1", "0,50,50,0", "true")
                + item("lost", "nowhere", "0,50,50,0", "true")
                + "</desc>");
    }

    @Test
    public void cellsAndItemsPlacedFromXml() {
        // Declared at x=100 and doubled by the screen scale to 200.
        assertEquals(new PointF(200, 0), board.getCellByName("a1").getCoordinates());
        assertEquals("low", board.getCellByName("a0").getItem().getId());
        assertTrue(board.getCellsByType(2) instanceof ScalableCellArray);
        assertEquals("inList", board.getCellByName("c1").getItem().getId());
        assertNull(board.getCellByName("nowhere"));
        // a0 already holds low, so the first free type-0 cell is a1; type 3 has no cells at all,
        // hence the null below.
        assertSame(board.getCellByName("a1"), board.getFirstFreeCellByType(0));
        assertSame(board.getCellByName("a0"), board.getFirstNonFreeCellByType(0));
        assertNull(board.getFirstNonFreeCellByType(3));
        // Cells are listed by ascending type, then in declaration order, each with its item id or
        // empty; the lost item appears nowhere.
        assertEquals("b:free(a0->low:free,a1->empty,b0->high:free,b1->ghost:free,c0->empty,c1->inList:free)", board.toString());
    }

    @Test
    public void rendersInTypeOrderAndHitsTheTopmostTouchable() {
        RecordingGLES20.clear();
        board.render(new float[16], 0);
        List<Float> lefts = new ArrayList<>();
        for (float[] v : RecordingGLES20.drawnVertices) lefts.add(v[0]);
        // Scaled lefts are low at 0, high at 10*2=20, ghost at 300*2=600 and inList at 500*2=1000.
        // low draws first because type 0 precedes type 1, even though b0 was declared first.
        assertEquals(List.of(0f, 20f, 600f, 1000f), lefts);

        // Both low (0..100) and high (20..120) cover x=30; b0, of type 1, is drawn later and wins.
        assertSame(board.getCellByName("b0"), board.getCellOnCoordinate(30, 30));
        // x=10 is left of high's base at 20, so only low is hit.
        assertSame(board.getCellByName("a0"), board.getCellOnCoordinate(10, 30));
        assertSame(board.getCellByName("c1"), board.getCellOnCoordinate(1010, 30));
        assertSame(board.getCellByName("b0").getItem().getDataModel().getSprite("s"), board.getSpriteOnCoordinate(30, 30));
        // ghost covers 600..700 but is not touchable, so neither its cell nor its sprite is
        // returned.
        assertNull(board.getCellOnCoordinate(610, 30));
        assertNull(board.getSpriteOnCoordinate(610, 30));
        // a1 at 200 holds no item, and an empty cell is not hit.
        assertNull(board.getCellOnCoordinate(230, 30));
    }

    @Test
    public void notifiesOnlyWhenItsBusyAggregateFlips() throws Exception {
        Item low = board.getCellByName("a0").getItem(), high = board.getCellByName("b0").getItem();
        // Drains events queued while the fixture was built, so only the changes made below are
        // counted.
        Scenes.awaitEvents();
        List<Event> got = Collections.synchronizedList(new ArrayList<>());
        // Type 2 is the type of the busy-change events; the lambda records each event and returns
        // false.
        board.getEventManager().addListenner(new int[]{2}, e -> got.add(e) && false);

        ((EnumerateDesc.EnumerateCellList) board.getCellsByType(0)).startAnimationInAllCells("busy", null);
        Scenes.awaitEvents();
        assertTrue(low.isBusy());
        assertTrue(board.isBusy());
        // Making low busy flips the board from free to busy, which gives one event whose source is
        // the board.
        assertEquals(1, got.size());
        assertSame(board, got.get(0).getSrc());
        high.startAnimation("busy", null);
        low.startAnimation("default", null);
        Scenes.awaitEvents();
        // high turned busy before low went idle, so the board stayed busy throughout and sent
        // nothing new.
        assertEquals(1, got.size());
        high.startAnimation("default", null);
        Scenes.awaitEvents();
        // The aggregate flips back only once high is idle too, giving the second event.
        assertEquals(2, got.size());
        assertFalse(board.isBusy());
    }

    @Test
    public void linkedCellListsGrowShrinkAndReportBusy() throws InterruptedException {
        Item low = board.getCellByName("a0").getItem();
        // A list built for type 5 stamps that type on each cell added, as the getType check shows.
        LinckedCellList<DefaultCell> list = new LinckedCellList<>(5);
        DefaultCell cell = new DefaultCell(0, 0), other = new DefaultCell(10, 0);
        list.addCell(cell);
        list.addCell(other);
        assertEquals(5, cell.getType());
        assertEquals(2, list.getCellCount());
        board.setCellList(5, list);
        assertSame(list, board.getCellsByType(5));
        cell.setItem(low);
        // The list reports busy only while a contained cell's item is busy.
        assertFalse(list.isBusy());
        low.startAnimation("busy", null);
        assertTrue(list.isBusy());
        // Removing the busy cell by reference clears the list's busy status; removeCell(0) then
        // drops the remaining cell by index.
        list.removeCell(cell);
        assertFalse(list.isBusy());
        list.removeCell(0);
        assertEquals(0, list.getCellCount());

        // isBusy takes the lock that adds and removes hold, so it never iterates during one
        Thread check = new Thread(list::isBusy);
        // While this thread holds the cells monitor, the loop spins until the checker is BLOCKED
        // or has ended, and an ended thread fails the assertion.
        synchronized (list.cells) {
            check.start();
            while (check.isAlive() && check.getState() != Thread.State.BLOCKED) Thread.yield();
            assertEquals(Thread.State.BLOCKED, check.getState());
        }
        check.join();
    }
}
