/*
 * Drives one item through its action lifecycle: the timed hand-over from the default action,
 * sub-actions limited to a frame window, named actions that take parameters, state-based selection
 * through the action manager, and busy-change events. Draws are counted through the
 * RecordingGLES20 shadow, and log output is read through ShadowLog.
 */
package az.elmar.games.AGT_0.item;

import android.graphics.PointF;
import android.util.Log;

import az.elmar.games.AGT_0.RecordingGLES20;
import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.events.BusyStatusChangedEvent;
import az.elmar.games.events.Event;
import az.elmar.utils.MapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ItemTest {
    private static final float[] M = new float[16];
    private Item item;

    @Before
    public void build() throws Exception {
        Scenes.prepare();
        // mood is in state 2, so the manager entry answering to react or respond picks its
        // action2, which is angry.
        item = Scenes.build("<item id=\"it\">"
                + "<model><sprite name=\"s\" img=\"flag1\" base=\"0,10,10,0\"/></model>"
                + "<state name=\"mood\" state=\"2\"/>"
                + "<actionManager><action name=\"react, respond\" state=\"mood\" action1=\"calm\" action2=\"angry\"/></actionManager>"
                + "<action name=\"default\" frameCount=\"2\" nextAction=\"second\"/>"
                + "<action name=\"second\" isBusy=\"1\">"
                + "  <action frameStart=\"1\" frameCount=\"2\"><drawer spriteName=\"s\"/></action>"
                + "</action>"
                + "<action name=\"move\"><changer class=\"cellMover\" stepCount=\"2\"/></action>"
                + "<action name=\"calm\"/><action name=\"angry\" isBusy=\"1\"/>"
                + "</item>");
    }

    @Test
    public void defaultRunsThenChainsAndSubActionsRenderInTheirWindow() {
        assertEquals("default", item.getAction().getName());
        // default runs for its frameCount of 2 and then hands over to second.
        Scenes.frames(item, 3, 1);
        assertEquals("second", item.getAction().getName());
        List<Integer> drawsPerFrame = new ArrayList<>();
        for (int f = 0; f < 4; f++) {
            RecordingGLES20.clear();
            item.render(M, 0);
            drawsPerFrame.add(RecordingGLES20.drawnVertices.size());
        }
        // The drawer sits in a sub-action with frameStart 1 and frameCount 2, and of four render
        // calls only the first two draw.
        assertEquals(List.of(1, 1, 0, 0), drawsPerFrame);
    }

    @Test
    public void namedActionTakesParamsAndAnUnknownNameKeepsTheOldAction() {
        // The move changer has no targetPos in the XML; the params map supplies (50,60), which is
        // reached after its two steps.
        item.startAnimation("move", MapUtil.generateHashMap("targetPos", new PointF(50, 60)));
        assertEquals("move", item.getAction().getName());
        Scenes.frames(item, 2, 1);
        assertEquals(new PointF(50, 60), item.getDataModel().getCell().getCoordinates());

        ShadowLog.clear();
        item.startAnimation("nope", null);
        assertEquals("move", item.getAction().getName());
        // An unknown action name leaves the current action running and logs an error under the
        // logic tag.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("logic").get(0).type);
    }

    @Test
    public void actionManagerPicksTheActionByState() {
        // respond is the second alias of the manager entry.
        item.startAnimation("respond", null);
        assertEquals("angry", item.getAction().getName());
        // calm is also a plain action, and naming it starts it directly.
        item.startAnimation("calm", null);
        assertEquals("calm", item.getAction().getName());
    }

    @Test
    public void busyChangesAreNotified() throws Exception {
        Scenes.awaitEvents();
        List<Event> got = Collections.synchronizedList(new ArrayList<>());
        item.getEventManager().addListenner(new int[]{2}, e -> got.add(e) && false);
        // angry is marked isBusy, so the item flips from free to busy, which gives one event with
        // the item as its source.
        item.startAnimation("angry", null);
        Scenes.awaitEvents();
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof BusyStatusChangedEvent);
        assertEquals(item, got.get(0).getSrc());
        assertTrue(item.isBusy());
        item.startAnimation("second", null);
        item.startAnimation("calm", null);
        Scenes.awaitEvents();
        // second is busy as well, so only the final switch to calm flips the status, and it adds
        // exactly one event.
        assertEquals(2, got.size());
        assertFalse(item.isBusy());
    }
}
