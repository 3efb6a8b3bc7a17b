package az.elmar.games.OGL.core;

import android.graphics.Paint;
import android.graphics.Rect;

import az.elmar.games.OGL.core.texture2.OpenGlTextureManager2;

/**
 * Holds the textures by id; the default instance is the OpenGlTextureManager2.
 */
public interface TextureManager {

    public static TextureManager getDefaultInstance() {
        return OpenGlTextureManager2.getDefaultInstance();
    }

    public Texture getTexture(String id);

    public interface Texture {
        /**
         * x and y are fractions of the texture's width and height.
         */
        boolean isPixelFill(float x, float y);

        Rect getRect();
    }

    public interface FontLoader {
        void loadFont(TextureManager textureManager, Paint paint, String name);

        void loadFont(TextureManager textureManager, Paint paint, String name, String chars);
    }
}
