package az.elmar.games.OGL.core;

import android.graphics.Rect;

import az.elmar.games.OGL.core.texture2.OGLTexture;

import java.nio.FloatBuffer;

/**
 * A texture made of several parts, each with its own uv buffer and pixel rectangle.
 */
public interface OGLMultiTexture<T> extends OGLTexture {
    FloatBuffer getUvBuffer(T part);

    Rect getRect(T part);
}
