package az.elmar.games.AGT_0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the host here: builds the launcher activity, hands its
 * renderer a surface, a 1280x720 size and 240 frames at about 60 a second, and prints the board
 * every 10 frames. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.GameRenderer renderer = activity.getRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1280, 720);
        for (int frame = 0; frame < 240; frame++) {
            renderer.onDrawFrame(null);
            if (frame % 10 == 0)
                System.out.println("frame " + frame + ": " + renderer.getBoard());
            Thread.sleep(16);
        }
    }
}
