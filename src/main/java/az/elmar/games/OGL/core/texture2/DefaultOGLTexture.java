/*
 * Builds a texture from one XML element that points into an atlas, turning its position attributes
 * into a direct float buffer of UV corners for GL. The region is given either as fractions
 * (partPosition) or as pixels (totalPosition), and an optional split attribute narrows it to one
 * cell of a grid. If the named atlas is not known, the "noTexture" texture's atlas and UVs are
 * reused. Hit tests map a point inside the texture onto the atlas's alpha map.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Rect;
import android.util.Log;

import az.elmar.xml.XML_Data;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DefaultOGLTexture implements OGLTexture {

    private String id;
    private Atlas atlas;
    private FloatBuffer uvBuffer;
    private float[] uvsF;

    public DefaultOGLTexture(OpenGlTextureManager2 openGlTextureManager2, XML_Data textureXml) {
        Atlas lAtlas = openGlTextureManager2.getAtlas(textureXml.getAttributeByName("textureRes"));
        id = textureXml.getAttributeByName("id");
        // The fallback casts getTexture("noTexture") to DefaultOGLTexture, so that id must be
        // registered as one before this runs.
        if (lAtlas == null) {
            Log.e("logic", "Can not found atlas with name " + textureXml.getAttributeByName("textureRes"));
            DefaultOGLTexture tex = (DefaultOGLTexture) openGlTextureManager2.getTexture("noTexture");
            atlas = tex.getAtlas();
            uvBuffer = tex.getUvBuffer();
            uvsF = tex.uvsF;
        } else {
            atlas = lAtlas;

            // The four values are left, top, right and bottom, in that order.
            uvsF = new float[4];
            if (textureXml.getAttributeByName("partPosition") != null) {
                String[] uvsS = textureXml.getAttributeByName("partPosition").split(",");
                for (int i = 0; i < uvsF.length; i++) {
                    uvsF[i] = Float.parseFloat(uvsS[i]);
                }
            } else if (textureXml.getAttributeByName("totalPosition") != null) {
                // Pixel positions are divided by the atlas size; e.g. "64,0,128,64" on a 256x256
                // atlas gives 0.25, 0, 0.5, 0.25.
                String[] uvsS = textureXml.getAttributeByName("totalPosition").split(",");
                uvsF[0] = (float) Integer.parseInt(uvsS[0]) / lAtlas.getAtlasSize().x;
                uvsF[1] = (float) Integer.parseInt(uvsS[1]) / lAtlas.getAtlasSize().y;
                uvsF[2] = (float) Integer.parseInt(uvsS[2]) / lAtlas.getAtlasSize().x;
                uvsF[3] = (float) Integer.parseInt(uvsS[3]) / lAtlas.getAtlasSize().y;
            } else {
                throw new RuntimeException("Texture xml have to have at least one of partPosition or totalPosition attribute. " + textureXml);
            }
            calculateUV(uvsF, textureXml.getAttributeByName("split"));
        }


    }

    private void calculateUV(float[] uvsF, String split) {
        // split reads "column/columns,row/rows", with column and row counted from 1. For u from 0
        // to 0.5 and "2/4", wid is 0.125, so right becomes 0.25 and left becomes 0.125. Right is
        // computed first because it needs the left edge before that edge moves.
        if (split != null) {
            String[] dv = split.split(",");
            String[] hor = dv[0].split("/");
            String[] ver = dv[1].split("/");
            float wid = Math.abs(uvsF[2] - uvsF[0]) / Integer.parseInt(hor[1]);
            uvsF[2] = uvsF[0] + Integer.parseInt(hor[0]) * wid;
            uvsF[0] += (Integer.parseInt(hor[0]) - 1) * wid;

            float hei = Math.abs(uvsF[3] - uvsF[1]) / Integer.parseInt(ver[1]);
            uvsF[3] = uvsF[1] + Integer.parseInt(ver[0]) * hei;
            uvsF[1] += (Integer.parseInt(ver[0]) - 1) * hei;
        }
        // The corners go top-left, bottom-left, bottom-right, top-right, the same order
        // ShortSprite uses for its vertices.
        float[] uvs = new float[]{
                uvsF[0], uvsF[1],
                uvsF[0], uvsF[3],
                uvsF[2], uvsF[3],
                uvsF[2], uvsF[1]
        };

        // GL reads this memory directly, so the buffer is direct, in native byte order, with 4
        // bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
        bb.order(ByteOrder.nativeOrder());

        uvBuffer = bb.asFloatBuffer();
        uvBuffer.put(uvs);
        ((Buffer) uvBuffer).position(0);
    }

    @Override
    public FloatBuffer getUvBuffer() {
        return uvBuffer;
    }

    @Override
    public int getAtlasId() {
        return atlas.getAtlasId();
    }

    @Override
    public Rect getRect() {
        // This texture has no pixel rectangle.
        return null;
    }

    @Override
    public boolean isPixelFill(float x, float y) {
        // Maps a point given as fractions of this texture onto atlas fractions; e.g. u from 0.25
        // to 0.5 with x 0.5 gives 0.375.
        return atlas.isPixelFilled((uvsF[2] - uvsF[0]) * x + uvsF[0], (uvsF[3] - uvsF[1]) * y + uvsF[1]);
    }

    public Atlas getAtlas() {
        return atlas;
    }

    @Override
    public String getId() {
        return id;
    }
}
