/*
 * Renders a set of characters from a Paint into one square bitmap and registers it as a dynamic
 * atlas, together with a FontTexture. The FontTexture maps each character to its pixel rectangle
 * and its UV buffer. The glyphs are measured first, then placed row by row in a square that
 * doubles in size until all of them fit, then drawn at their places. Drawing code asks FontTexture
 * for each character's UVs and rectangle.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import az.elmar.games.OGL.core.OGLMultiTexture;
import az.elmar.games.OGL.core.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OGLFontLoader implements TextureManager.FontLoader {

    private Bitmap bitmap;

    @Override
    public void loadFont(TextureManager textureManager, Paint paint, String name) {
        // The default set includes the space that loadFont0 requires.
        loadFont(textureManager, paint, name, " s0123456789" +
                "qwertyuiopasdfghjklzxcvbnm" +
                "QWERTYUIOPASDFGHJKLZXCVBNM" +
                "-_=+\\|/?.,<>'\";:[]{}!@#$%^&*()");
    }

    @Override
    public void loadFont(TextureManager textureManager, Paint paint, String name, String chars) {
        // Each load works on a new instance, so the bitmap field is never shared between two
        // fonts.
        new OGLFontLoader().loadFont0(textureManager, paint, name, chars);
    }

    private void loadFont0(TextureManager textureManager, Paint paint, String name, String chars) {
        OpenGlTextureManager2 openGlTextureManager2 = (OpenGlTextureManager2) textureManager;
        // Characters missing from the font fall back to the space's UVs, so a font without a space
        // is rejected.
        if (chars.indexOf(" ") == -1) {
            throw new RuntimeException("Font have to have space character");
        }

        // Spaces are measured as 'I', so the space slot gets a visible width and height.
        FontTexture ft = createFontDescription(paint, chars,
                chars.replaceAll(" ", "I"));

        // The name has no ':' part, so the atlas never builds an alpha map.
        String atlasName = "dyn_font_" + name;
        Atlas atlas = new Atlas(openGlTextureManager2, atlasName);
        ft.setAtlas(atlas);
        // The bitmap is registered under the atlas name and the atlas is then added to the texture
        // manager.
        openGlTextureManager2.getDynamicResourses().addDynamicData(atlasName, bitmap);
        openGlTextureManager2.addAtlas(atlas, true);

        openGlTextureManager2.addTexture(name, ft);
    }


    private FontTexture createFontDescription(Paint p, String charString, String charStringForSize) {

        char[] fontCharsForSize = charStringForSize.toCharArray();
        char[] fontChars = charString.toCharArray();
        FontTexture res = new FontTexture();
        int widthSum = 0;
        int charTop = 0;
        int charBottom = 0;
        int[] charWidths = new int[fontCharsForSize.length];
        Rect r = new Rect();
        int i;
        // charTop keeps the most negative top (the height above the baseline) and charBottom the
        // largest descent; a glyph's width is taken from r.right.
        for (i = 0; i < fontCharsForSize.length; i++) {
            p.getTextBounds(fontCharsForSize, i, 1, r);
            if (r.top < charTop) charTop = r.top;
            if (r.bottom > charBottom) charBottom = r.bottom;
            charWidths[i] = r.right;
            widthSum += charWidths[i];
        }
        charTop = Math.abs(charTop);
        // Only the part above the baseline counts as charHeight; layout cells use charTop plus
        // charBottom.
        res.charHeight = charTop;

        // The side length doubles before each try, giving 128, 256 and so on, over 13 tries at
        // most.
        int sp = 64;
        Rect[] rects = null;
        for (i = 2; i < 15; i++) {
            sp *= 2;
            rects = locateCharPositions(sp, charTop + charBottom, charWidths);
            if (rects != null) {
                break;
            }
        }

        bitmap = Bitmap.createBitmap(sp, sp, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (i = 0; i < fontChars.length; i++) {
            // Each glyph's baseline sits charBottom above its cell's bottom, which leaves room for
            // descenders.
            canvas.drawText(fontChars, i, 1, rects[i].left, rects[i].bottom - charBottom, p);
        }
        res.setCharPosRect(sp, rects);
        res.fontChars = charString;

        return res;
    }

    private Rect[] locateCharPositions(int sp, int charHeight, int[] charWidths) {
        Rect[] res = new Rect[charWidths.length];
        // One slot per row that ends inside the square; each row is charHeight plus a 1-pixel gap
        // tall.
        int[] lines = new int[(sp + 1) / (charHeight + 1)];

        for (int i = 0; i < charWidths.length; i++) {
            boolean added = false;
            for (int j = 0; j < lines.length; j++) {
                // First fit: a glyph goes into the first row that still has room; the strict <
                // keeps it short of the right edge.
                if (lines[j] + charWidths[i] < sp) {
                    res[i] = new Rect(lines[j], (charHeight + 1) * j, lines[j] + charWidths[i], (charHeight + 1) * j + charHeight);

                    // The 1-pixel gap keeps texture sampling from bleeding between neighbouring
                    // glyphs.
                    lines[j] += charWidths[i] + 1;
                    added = true;
                    break;
                }
            }
            if (!added) {
                // null means the square is too small, and the caller then doubles it.
                return null;
            }
        }
        return res;
    }


    /**
     * Holds one font's layout: the entries of charPosRect and charUvBuffer line up with the
     * characters of fontChars.
     */
    public static class FontTexture implements OGLMultiTexture<Character> {
        private int charHeight;
        private Rect[] charPosRect;
        private FloatBuffer[] charUvBuffer;
        private String fontChars;
        private Atlas atlas;

        public void setCharPosRect(int textureSize, Rect[] charPosRect) {
            this.charPosRect = charPosRect;
            charUvBuffer = new FloatBuffer[charPosRect.length];
            for (int i = 0; i < charUvBuffer.length; i++) {
                charUvBuffer[i] = createFloatBuffer(textureSize, charPosRect[i]);
            }
        }

        /**
         * The pixel rectangle is divided by the square texture's side, with corners in the same
         * order DefaultOGLTexture uses.
         */
        private FloatBuffer createFloatBuffer(float textureSize, Rect r) {
            float[] uvs = new float[]{
                    r.left / textureSize, r.top / textureSize,
                    r.left / textureSize, r.bottom / textureSize,
                    r.right / textureSize, r.bottom / textureSize,
                    r.right / textureSize, r.top / textureSize
            };
            ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
            bb.order(ByteOrder.nativeOrder());

            FloatBuffer uvBuffer = bb.asFloatBuffer();
            uvBuffer.put(uvs);
            ((Buffer) uvBuffer).position(0);
            return uvBuffer;
        }

        public int getCharHeight() {
            return charHeight;
        }

        @Override
        public FloatBuffer getUvBuffer(Character ch) {
            int n = fontChars.indexOf(ch);
            // An unknown character gets the space's UVs, which loadFont0 guarantees exist.
            return n == -1 ? getUvBuffer(' ') : charUvBuffer[n];
        }

        @Override
        public Rect getRect(Character ch) {
            int n = fontChars.indexOf(ch);
            // An unknown character gets an empty rectangle, so the text layout gives it zero
            // width.
            return n == -1 ? new Rect(0, 0, 0, 0) : charPosRect[n];
        }

        @Override
        public Rect getRect() {
            return getRect(' ');
        }

        @Override
        public boolean isPixelFill(float x, float y) {
            // A font never narrows hit tests; every point counts as filled.
            return true;
        }

        @Override
        public FloatBuffer getUvBuffer() {
            // There is no single UV buffer; callers use getUvBuffer(Character).
            return null;
        }

        @Override
        public int getAtlasId() {
            return atlas.getAtlasId();
        }

        @Override
        public String getId() {
            return null;
        }

        public void setAtlas(Atlas atlas) {
            this.atlas = atlas;
        }
    }
}
