package az.elmar.games.OGL.core.texture2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import az.elmar.games.OGL.core.TextureManager;
import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.XML_Data;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Keeps the atlases, their bitmaps and the textures cut from them, and uploads each atlas to GL.
 * load reads a textures XML from the assets:
 * &lt;textures&gt;&lt;atlas name="img.png[:makeAlphaMap]"/&gt;&lt;texture id textureRes .../&gt;&lt;/textures&gt;
 */
public class OpenGlTextureManager2 implements TextureManager {
    private static final OpenGlTextureManager2 defaultInstance = new OpenGlTextureManager2();

    private final Map<String, Atlas> atlases = new HashMap<>();
    private final Map<String, TextureManager.Texture> textures = new HashMap<>();
    private final DynamicResourses dynamicResourses = new DynamicResourses();

    public static OpenGlTextureManager2 getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Loads the atlas images named in the XML from the assets, uploads them, then builds the
     * textures, "noTexture" first, since the others fall back to it.
     */
    public void load(AssetManager assets, String xmlName) throws Exception {
        XML_Data xml = XMLHashedParser.parse(new InputSource(assets.open(xmlName))).getChildByName("textures");
        for (XML_Data a : xml.getChildsAsArray("atlas")) {
            String atlasName = a.getAttributeByName("name");
            String resourceName = atlasName.split(":")[0];
            try (InputStream in = assets.open(resourceName)) {
                dynamicResourses.addDynamicData(resourceName, BitmapFactory.decodeStream(in));
            }
            addAtlas(new Atlas(this, atlasName), true);
        }
        XML_Data noTexture = xml.selectFirstChildByAttr("texture", "id", "noTexture");
        addTexture("noTexture", new DefaultOGLTexture(this, noTexture));
        for (XML_Data t : xml.getChildsAsArray("texture")) {
            if (t != noTexture) addTexture(t.getAttributeByName("id"), new DefaultOGLTexture(this, t));
        }
    }

    @Override
    public TextureManager.Texture getTexture(String id) {
        return textures.get(id);
    }

    public void addTexture(String name, TextureManager.Texture texture) {
        textures.put(name, texture);
    }

    /**
     * Null when no atlas has that resource name.
     */
    public Atlas getAtlas(String name) {
        return atlases.get(name);
    }

    /**
     * Registers the atlas under its resource name; with upload, sends its bitmap to GL now.
     */
    public void addAtlas(Atlas atlas, boolean upload) {
        atlases.put(atlas.getResourceName(), atlas);
        if (upload) {
            Bitmap bmp = dynamicResourses.bitmaps.get(atlas.getResourceName());
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
            atlas.setAtlasId(ids[0], bmp);
        }
    }

    public DynamicResourses getDynamicResourses() {
        return dynamicResourses;
    }

    /**
     * The atlas bitmaps by resource name: images from the assets and bitmaps drawn at run time.
     */
    public static class DynamicResourses {
        private final Map<String, Bitmap> bitmaps = new HashMap<>();

        /**
         * Null for a name it does not hold yet.
         */
        public Point getBitmapSize(String name) {
            Bitmap bmp = bitmaps.get(name);
            return bmp == null ? null : new Point(bmp.getWidth(), bmp.getHeight());
        }

        public void addDynamicData(String name, Bitmap bitmap) {
            bitmaps.put(name, bitmap);
        }
    }
}
