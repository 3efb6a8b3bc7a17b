package az.elmar.games.AGT_0;

import android.content.Context;

import az.elmar.games.OGL.OpenGlVisualizator;
import az.elmar.games.events.Event;
import az.elmar.games.events.EventManager;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.utils.MapUtil;
import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: sets up what the app's renderer sets up, and builds XML as the app does, with its
 * builder.xml and the context in the default properties.
 */
public class Scenes {
    private static final float[] matrix = new float[16];

    /**
     * A 960x720 screen, the GL program, the textures and the font.
     */
    public static void prepare() {
        ScreenLoyality.getInstance().setCurrent(960, 720);
        new MainActivity.GameRenderer(RuntimeEnvironment.getApplication()).onSurfaceCreated(null, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T build(String xml) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XmlClassBuilder builder = new XmlClassBuilder(XMLHashedParser.parse(
                new InputSource(context.getAssets().open("builder.xml"))).getChildByName("builder"));
        return (T) builder.build(XMLHashedParser.parseXmlString(xml).getChilds()[0], false,
                MapUtil.generateHashMap("context", context), null);
    }

    /**
     * Renders frames, each one over z layers 0 to zLayers - 1.
     */
    public static void frames(OpenGlVisualizator v, int count, int zLayers) {
        for (int f = 0; f < count; f++)
            for (int z = 0; z < zLayers; z++)
                v.render(matrix, z);
    }

    /**
     * Waits until the events sent to the other thread so far are handled.
     */
    public static void awaitEvents() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        EventManager<Object, Event> marker = new EventManager<>(null);
        marker.addListenner(new int[]{-1}, e -> {
            latch.countDown();
            return false;
        });
        marker.notifyInOtherThread(new Event<>(null, 0));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
