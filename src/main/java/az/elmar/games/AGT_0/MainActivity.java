/*
 * Shows a GL ES 2 surface whose GameRenderer draws a board built from XML assets. Android calls
 * onSurfaceCreated first: it compiles the image program and loads the textures and a font.
 * onSurfaceChanged then sizes the viewport through ScreenLoyality and sets an orthographic matrix,
 * and on its first call it also builds the board from builder.xml and scene.xml. onDrawFrame
 * clears the screen and renders the board once for each z layer. Pause and resume are passed on to
 * the view so its GL thread follows the activity.
 */
package az.elmar.games.AGT_0;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;

import az.elmar.games.AGT_0.desc.EnumerateDesc;
import az.elmar.games.OGL.core.GLShaders;
import az.elmar.games.OGL.core.texture2.OGLFontLoader;
import az.elmar.games.OGL.core.texture2.OpenGlTextureManager2;
import az.elmar.games.multiScreen.ScreenLoyality;
import az.elmar.utils.MapUtil;
import az.elmar.utils.MyPaint;
import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.InputSource;

/**
 * The launcher: a GL ES 2 surface whose renderer draws the board of assets/scene.xml.
 */
public class MainActivity extends Activity {
    private GLSurfaceView view;
    private GameRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderer = new GameRenderer(this);
        view = new GLSurfaceView(this);
        // Must come before setRenderer, and the shaders in GLShaders are written for ES 2.
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    public GameRenderer getRenderer() {
        return renderer;
    }

    public static class GameRenderer implements GLSurfaceView.Renderer {
        private final Context context;
        /**
         * One column-major 4x4 matrix shared by every render call; it is rewritten on each surface
         * change.
         */
        private final float[] mtrxProjectionAndView = new float[16];
        private EnumerateDesc board;
        /**
         * Read from the scene's zLayers attribute; onDrawFrame renders layers 0 to zLayers - 1.
         */
        private int zLayers;

        public GameRenderer(Context context) {
            this.context = context;
        }

        public EnumerateDesc getBoard() {
            return board;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0, 0, 0, 1);
            GLShaders.createPrograms();
            OpenGlTextureManager2 textureManager = OpenGlTextureManager2.getDefaultInstance();
            try {
                textureManager.load(context.getAssets(), "textures.xml");
            } catch (Exception e) {
                // Any load failure stops surface creation, with the cause attached.
                throw new RuntimeException("Textures not loaded", e);
            }
            // Registers a font texture under the id "font", drawn with a white 32-pixel monospace
            // paint.
            new OGLFontLoader().loadFont(textureManager,
                    new MyPaint().setColor1(Color.WHITE).setTextSize1(32).setTypeface1(Typeface.MONOSPACE), "font");
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            ScreenLoyality screen = ScreenLoyality.getInstance();
            screen.setCurrent(width, height);
            // The viewport is offset to centre the area ScreenLoyality chose. For a 1280x720
            // surface the area is 960 wide and starts at x = (1280 - 960) / 2 = 160, as AppTest
            // checks.
            GLES20.glViewport(screen.getTxForCenter(), screen.getTyForCenter(), screen.getCurrentX(), screen.getCurrentY());
            // y goes up, as OpenGlDrawHelper lays out its text quads
            Matrix.orthoM(mtrxProjectionAndView, 0, 0, screen.getCurrentX(), 0, screen.getCurrentY(), -1, 1);
            // The board is built only once; later size changes keep it and reset only the viewport
            // and the matrix.
            if (board == null) {
                try {
                    XmlClassBuilder builder = new XmlClassBuilder(XMLHashedParser.parse(
                            new InputSource(context.getAssets().open("builder.xml"))).getChildByName("builder"));
                    XML_Data scene = XMLHashedParser.parse(
                            new InputSource(context.getAssets().open("scene.xml"))).getChildByName("desc");
                    // A missing zLayers attribute gives parseInt a null, which throws and ends in
                    // the wrapping RuntimeException.
                    zLayers = Integer.parseInt(scene.getAttributeByName("zLayers"));
                    // The context is passed as the default property "context"; the scene's root
                    // must build to an EnumerateDesc or the cast throws.
                    board = (EnumerateDesc) builder.build(scene, false, MapUtil.generateHashMap("context", context), null);
                } catch (Exception e) {
                    throw new RuntimeException("Board not built", e);
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Every layer draws with sp_Image, so the program is selected once per frame.
            GLES20.glUseProgram(GLShaders.sp_Image);
            // Layer 0 is drawn first and each later layer is drawn over it.
            for (int z = 0; z < zLayers; z++) {
                board.render(mtrxProjectionAndView, z);
            }
        }
    }
}
