/*
 * Loads the default OpenGL texture manager through Scenes.prepare and checks textures cut from
 * atlases, the fallback for a missing resource, alpha-map hit tests, and fonts rendered into
 * dynamic atlases and drawn as one quad per glyph. UV buffers are read out through a helper, and
 * draws are observed through the RecordingGLES20 shadow.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import az.elmar.games.AGT_0.RecordingGLES20;
import az.elmar.games.AGT_0.Scenes;
import az.elmar.games.OGL.core.TextureManager;
import az.elmar.utils.MyPaint;
import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.XML_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class TextureTest {
    private OpenGlTextureManager2 tm;

    @Before
    public void load() {
        Scenes.prepare();
        tm = OpenGlTextureManager2.getDefaultInstance();
    }

    private static float[] uvs(TextureManager.Texture t) {
        // duplicate gives an independent position over the same floats, so reading all eight
        // values does not move the texture's own buffer.
        FloatBuffer b = ((OGLTexture) t).getUvBuffer().duplicate();
        float[] res = new float[8];
        b.get(res);
        return res;
    }

    private static XML_Data xml(String s) throws Exception {
        // Parses the string and returns the first child of the parsed root, which is the single
        // texture element.
        return XMLHashedParser.parseXmlString(s).getChilds()[0];
    }

    @Test
    public void texturesCutFromAtlasesByXml() throws Exception {
        // pixels 32..128 of the 128x64 atlas, second of three columns
        assertArrayEquals(new float[]{0.5f, 0, 0.5f, 0.5f, 0.75f, 0.5f, 0.75f, 0}, uvs(tm.getTexture("flag2")), 0.0001f);
        // UVs come as four u,v pairs in the order left-top, left-bottom, right-bottom, right-top;
        // background spans u 0..0.25 and v 0.5..1, which is pixels 0..32 by 32..64 of the 128x64
        // atlas.
        assertArrayEquals(new float[]{0, 0.5f, 0, 1, 0.25f, 1, 0.25f, 0.5f}, uvs(tm.getTexture("background")), 0.0001f);
        assertEquals(new Point(128, 64), tm.getAtlas("atlas.png").getAtlasSize());

        // A texture whose resource is missing falls back to the noTexture atlas and shares the
        // very same UV buffer.
        DefaultOGLTexture lost = new DefaultOGLTexture(tm, xml("<texture id=\"lost\" textureRes=\"none.png\" partPosition=\"0,0,1,1\"/>"));
        DefaultOGLTexture noTexture = (DefaultOGLTexture) tm.getTexture("noTexture");
        assertSame(noTexture.getAtlas(), lost.getAtlas());
        assertSame(noTexture.getUvBuffer(), lost.getUvBuffer());
        // The fallback also counts as filled for hit tests.
        assertTrue(lost.isPixelFill(0.5f, 0.5f));
        try {
            // A texture element without partPosition is refused with a RuntimeException.
            new DefaultOGLTexture(tm, xml("<texture id=\"x\" textureRes=\"atlas.png\"/>"));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void alphaMappedAtlasAnswersPixels() {
        TextureManager.Texture ball = tm.getTexture("ball");
        assertTrue(ball.isPixelFill(0.5f, 0.5f));
        // ball's atlas carries an alpha map, so its centre is opaque and its corner transparent,
        // while flag1 is filled at that same corner.
        assertFalse(ball.isPixelFill(0.02f, 0.02f));
        assertTrue(tm.getTexture("flag1").isPixelFill(0.02f, 0.02f));
    }

    @Test
    public void fontRenderedIntoADynamicAtlasAndTextLaidOutAsQuads() {
        assertTrue(tm.getAtlas("dyn_font_font").isLoaded());
        OGLFontLoader.FontTexture font = (OGLFontLoader.FontTexture) tm.getTexture("font");
        Rect a = font.getRect('A'), b = font.getRect('B');
        assertTrue(a.width() > 0 && a.height() > 0);
        // A character missing from the font gets an empty rect and the space's UV buffer; loading
        // a font without a space is refused, as the last test shows.
        assertEquals(new Rect(0, 0, 0, 0), font.getRect('\u20ac'));
        assertSame(font.getUvBuffer(' '), font.getUvBuffer('\u20ac'));

        OpenGlDrawHelper helper = new OpenGlDrawHelper(tm, "font");
        RecordingGLES20.clear();
        helper.drawText("AB", new float[16], 100, 200, new float[]{1, 1, 1, 1});
        assertEquals(2, RecordingGLES20.drawnVertices.size());
        float[] qa = RecordingGLES20.drawnVertices.get(0), qb = RecordingGLES20.drawnVertices.get(1);
        // With y=200 as the text's lower line, the top is 200 minus the character height, and A's
        // quad spans its rect's width and height from (100, textTop).
        int textTop = 200 - font.getCharHeight();
        assertArrayEquals(new float[]{100, textTop + a.height(), 0, 100, textTop, 0,
                100 + a.width(), textTop, 0, 100 + a.width(), textTop + a.height(), 0}, qa, 0);
        // B starts where A ends, and qb[6], the x of its third vertex, is B's right edge.
        assertEquals(100 + a.width(), qb[0], 0);
        assertEquals(100 + a.width() + b.width(), qb[6], 0);
        helper.drawText("A", new float[16], 100, 200, new float[]{1, 1, 1, 1});
        // The recorder is not cleared here, so the single glyph of A raises the count from 2 to 3.
        assertEquals(3, RecordingGLES20.drawnVertices.size());

        // glyphs that would overflow the square's last row go to a doubled square instead
        new OGLFontLoader().loadFont(tm, new MyPaint().setTypeface1(Typeface.MONOSPACE).setTextSize1(40), "big", " ABCDEFGHIJKLMNOPQR");
        OGLFontLoader.FontTexture big = (OGLFontLoader.FontTexture) tm.getTexture("big");
        // side is the height of the bitmap allocated for the big font.
        int side = tm.getDynamicResourses().getBitmapSize("dyn_font_big").y;
        for (char c : "ABCDEFGHIJKLMNOPQR".toCharArray()) {
            assertTrue(big.getRect(c).bottom <= side);
        }
    }

    @Test
    public void fontWithoutASpaceIsRefused() {
        try {
            new OGLFontLoader().loadFont(tm, new Paint(), "bad", "abc");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Font have to have space character", expected.getMessage());
        }
    }
}
