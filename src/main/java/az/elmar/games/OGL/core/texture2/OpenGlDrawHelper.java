/*
 * Draws text as one textured quad per character, using a font loaded by OGLFontLoader. drawText
 * rebuilds the quads only when the text or its position changes. It then draws each quad through
 * drawSprite, the shared routine that sets up the sp_Image shader's attributes and uniforms and
 * issues one indexed draw call.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Rect;
import android.opengl.GLES20;

import az.elmar.games.OGL.core.GLShaders;
import az.elmar.games.OGL.core.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGlDrawHelper {
    /**
     * Holds the string the sprites were last built for; drawText compares against it to skip
     * rebuilding.
     */
    private String text = "";
    private final OGLFontLoader.FontTexture fontBundle;
    private ShortSprite[] sprites = new ShortSprite[0];
    private int x;
    private int y;

    public OpenGlDrawHelper(TextureManager textureManager, String fontId) {
        fontBundle = (OGLFontLoader.FontTexture) textureManager.getTexture(fontId);
        // The text is empty at this point, so this leaves zero sprites.
        recalculateSprites(x, y);
    }

    public void drawText(String txt, float[] mtrxProjectionAndView, int x, int y, float[] color) {
        if (!txt.equals(text)
                || this.x != x || this.y != y) {
            text = txt;
            this.x = x;
            this.y = y;
            recalculateSprites(x, y);
        }

        drawTextSprites(mtrxProjectionAndView, color);
    }

    private void drawTextSprites(float[] mtrxProjectionAndView, float[] color) {
        for (int i = 0; i < sprites.length; i++) {
            drawSprite(mtrxProjectionAndView, sprites[i].vertexBuffer, sprites[i].drawListBuffer, ShortSprite.indices,
                    new SimpleOGLTextureImpl(sprites[i].uvBuffer, sprites[i].textureId), color);
        }
    }

    private void recalculateSprites(int x, int y) {
        // Quads span from y minus charHeight up by each glyph's height; e.g. y 100, charHeight 20
        // and a rect height of 26 give 80 to 106.
        int textTop = y - fontBundle.getCharHeight();
        sprites = new ShortSprite[text.length()];
        int pos = 0;
        Rect chRect;
        FloatBuffer chPos;
        for (int charIndex = 0; charIndex < text.length(); charIndex++) {
            chRect = fontBundle.getRect(text.charAt(charIndex));
            chPos = fontBundle.getUvBuffer(text.charAt(charIndex));
            sprites[charIndex] = new ShortSprite(x + pos,
                    chRect.height() + textTop,
                    x + pos + chRect.width(),
                    textTop,
                    fontBundle.getAtlasId(), chPos);
            // Characters advance by their rectangle width with no extra spacing, so the 1-pixel
            // atlas gaps do not show on screen.
            pos += chRect.width();
        }
    }

    public static class ShortSprite {

        // vertex order for the two triangles of the quad
        public final static short[] indices = new short[]{0, 1, 2, 0, 2, 3};


        private final int textureId;
        private final FloatBuffer uvBuffer;
        private final FloatBuffer vertexBuffer;
        private final ShortBuffer drawListBuffer;

        public ShortSprite(int left,
                           int top,
                           int right,
                           int bottom,
                           int textureId,
                           FloatBuffer uvBuffer) {
            this.textureId = textureId;
            this.uvBuffer = uvBuffer;
            // The vertex order matches the UV corner order, so each corner of the quad gets the
            // matching corner of the glyph.
            float[] vertices = new float[]{
                    left, top, 0.0f,
                    left, bottom, 0.0f,
                    right, bottom, 0.0f,
                    right, top, 0.0f};

            ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
            bb.order(ByteOrder.nativeOrder());

            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);

            // Each sprite has its own direct index buffer, 2 bytes per short, read from position
            // 0.
            ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
            dlb.order(ByteOrder.nativeOrder());
            drawListBuffer = dlb.asShortBuffer();
            drawListBuffer.put(indices);
            ((Buffer) drawListBuffer).position(0);
        }

        public static short[] getIndices() {
            return indices;
        }

        public int getTextureId() {
            return textureId;
        }

        public FloatBuffer getUvBuffer() {
            return uvBuffer;
        }

        public FloatBuffer getVertexBuffer() {
            return vertexBuffer;
        }

        public ShortBuffer getDrawListBuffer() {
            return drawListBuffer;
        }
    }

    public static void drawSprite(float[] mtrxProjectionAndView, FloatBuffer vertexBuffer, ShortBuffer drawListBuffer, short[] indices,
                                  OGLTexture texture, float[] diffuseColor) {
        // Blending is switched on and off around every draw, so each sprite is drawn with alpha
        // blending and leaves it disabled afterwards.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Handles are looked up by name on GLShaders.sp_Image at every call; glUniform calls act
        // on the current program, so sp_Image must be in use.
        int mPositionHandle = GLES20.glGetAttribLocation(GLShaders.sp_Image, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Three tightly packed floats per vertex; stride 0 means no padding between them.
        GLES20.glVertexAttribPointer(mPositionHandle, 3,
                GLES20.GL_FLOAT, false,
                0, vertexBuffer);

        int mTexCoordLoc = GLES20.glGetAttribLocation(GLShaders.sp_Image, "a_texCoord");
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2,
                GLES20.GL_FLOAT, false,
                0, texture.getUvBuffer());

        int mdiffuse = GLES20.glGetUniformLocation(GLShaders.sp_Image, "v_diff");
        // diffuseColor must have at least four entries.
        GLES20.glUniform4f(mdiffuse, diffuseColor[0], diffuseColor[1], diffuseColor[2], diffuseColor[3]);
        int mtrxhandle = GLES20.glGetUniformLocation(GLShaders.sp_Image, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mtrxhandle, 1, false, mtrxProjectionAndView, 0);

        int mSamplerLoc = GLES20.glGetUniformLocation(GLShaders.sp_Image, "s_texture");

        // The texture goes on unit 0, and the sampler is pointed at that unit below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getAtlasId());

        GLES20.glUniform1i(mSamplerLoc, 0);

        // The six indices draw the quad as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // The arrays are disabled again so a later draw with other buffers does not inherit these
        // pointers.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
