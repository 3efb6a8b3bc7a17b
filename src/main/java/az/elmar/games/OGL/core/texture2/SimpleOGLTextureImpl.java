/*
 * Pairs a ready uv buffer with a GL texture id so a single quad can be drawn from it. It has no id
 * or rectangle and answers null for both, and it counts every point as filled.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Rect;

import java.nio.FloatBuffer;

/**
 * A uv buffer on a GL texture id, as one quad of text needs it.
 */
public class SimpleOGLTextureImpl implements OGLTexture {
    private final FloatBuffer uvBuffer;
    private final int textureId;

    public SimpleOGLTextureImpl(FloatBuffer uvBuffer, int textureId) {
        this.uvBuffer = uvBuffer;
        this.textureId = textureId;
    }

    @Override
    public FloatBuffer getUvBuffer() {
        return uvBuffer;
    }

    @Override
    public int getAtlasId() {
        return textureId;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isPixelFill(float x, float y) {
        return true;
    }

    @Override
    public Rect getRect() {
        return null;
    }
}
