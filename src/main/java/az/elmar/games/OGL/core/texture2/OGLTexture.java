/*
 * Defines the texture view that drawing code needs: a UV buffer, the GL texture name to bind, and
 * the texture's id.
 */
package az.elmar.games.OGL.core.texture2;

import az.elmar.games.OGL.core.TextureManager;

import java.nio.FloatBuffer;

public interface OGLTexture extends TextureManager.Texture {
    FloatBuffer getUvBuffer();
    int getAtlasId();
    String getId();
}
