/*
 * Runs the launcher under Robolectric with the recording GLES20 shadow and checks the whole path.
 * Surface creation loads the program, atlases, textures and font. A 1280x720 surface change sizes
 * the screen and builds the board. The frames then draw a fixed number of quads while the flag
 * changes image and the ball moves and returns. Busy changes reach the board through the event
 * thread, so the test waits with Scenes.awaitEvents before it checks the board.
 */
package az.elmar.games.AGT_0;

import android.graphics.PointF;

import az.elmar.games.AGT_0.desc.EnumerateDesc;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.OGL.core.GLShaders;
import az.elmar.games.OGL.core.texture2.OGLFontLoader;
import az.elmar.games.OGL.core.texture2.OpenGlTextureManager2;
import az.elmar.games.multiScreen.ScreenLoyality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class AppTest {

    @Test
    public void launcherBuildsTheSceneAndAnimatesIt() throws Exception {
        // setup runs onCreate through onResume; the test then calls the renderer callbacks
        // directly.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("AGT_0", activity.getString(R.string.app_name));
        MainActivity.GameRenderer renderer = activity.getRenderer();

        renderer.onSurfaceCreated(null, null);
        assertNotEquals(0, GLShaders.sp_Image);
        OpenGlTextureManager2 textures = OpenGlTextureManager2.getDefaultInstance();
        assertTrue(textures.getAtlas("atlas.png").isLoaded());
        assertTrue(textures.getAtlas("shapes.png").isLoaded());
        assertNotNull(textures.getTexture("flag3"));
        assertTrue(textures.getTexture("font") instanceof OGLFontLoader.FontTexture);

        renderer.onSurfaceChanged(null, 1280, 720);
        ScreenLoyality screen = ScreenLoyality.getInstance();
        // The width 1280 gives a 960-wide area with (1280 - 960) / 2 = 160 on the left.
        assertEquals(960, screen.getCurrentX());
        assertEquals(160, screen.getTxForCenter());
        EnumerateDesc board = renderer.getBoard();
        Item flag = board.getCellByName("flagCell").getItem();
        Item ball = board.getCellByName("ballCell").getItem();
        assertEquals("flag", flag.getId());
        assertEquals("label", board.getCellByName("labelCell").getItem().getId());

        // each frame draws the background, the flag, the ball, the panel and 12 letters
        RecordingGLES20.clear();
        renderer.onDrawFrame(null);
        assertEquals(16, RecordingGLES20.drawnVertices.size());
        Object firstFlag = flag.getDataModel().getSprite("flag").getImg("img");
        // The cell's PointF is kept and read again later, so the asserts below see the ball's
        // later positions.
        PointF ballPos = ball.getDataModel().getCell().getCoordinates();
        // With the frame above this makes 50 in all, after which the flag image has changed and
        // the ball is at x 420 and still busy.
        for (int f = 1; f < 50; f++) renderer.onDrawFrame(null);
        assertNotSame(firstFlag, flag.getDataModel().getSprite("flag").getImg("img"));
        assertEquals(420f, ballPos.x, 0.01f);
        assertTrue(ball.isBusy());
        Scenes.awaitEvents();
        assertTrue(board.isBusy());
        // 31 more frames, 81 in all, bring the ball back to x 120 and its action back to default.
        for (int f = 0; f < 31; f++) renderer.onDrawFrame(null);
        assertEquals(120f, ballPos.x, 0.01f);
        assertEquals("default", ball.getAction().getName());
        Scenes.awaitEvents();
        assertEquals("board:free(flagCell->flag:free,ballCell->ball:free,labelCell->label:free,spareCell->empty)", board.toString());
        // The recording was cleared only before the first frame, so it holds 16 quads for each of
        // the 81 frames.
        assertEquals(16 * 81, RecordingGLES20.drawnVertices.size());
    }
}
