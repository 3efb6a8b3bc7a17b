/*
 * Describes one texture atlas image: its resource name, its size in pixels, the GL texture id it
 * gets once uploaded, and an optional AlphaImage for pixel hit tests. A name such as
 * "res:makeAlphaMap" asks for the alpha map. The id and alpha map are set together by setAtlasId
 * and cleared together by resetAtlasId.
 */
package az.elmar.games.OGL.core.texture2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import az.elmar.games.OGL.core.texture.AlphaImage;

public class Atlas implements Comparable {

    private Point atlasSize;

    private int atlasId = -1;

    private String resourceName;

    private boolean makeAlphaMap = false;
    private AlphaImage alphaImage;

    public Atlas(OpenGlTextureManager2 openGlTextureManager2, String atlasName) {
        String[] names = atlasName.split(":");
        resourceName = names[0];
        if (names.length > 1) {
            makeAlphaMap = names[1].equals("makeAlphaMap");
        }
        // The size is read from the dynamic resources before any GL upload, so texture coordinates
        // can be derived from pixel positions early.
        setAtlasSize(openGlTextureManager2.getDynamicResourses().getBitmapSize(resourceName));
    }

    public boolean isLoaded() {
        // -1 marks an atlas that has no GL texture.
        return atlasId > -1;
    }

    public int getAtlasId() {
        return atlasId;
    }


    public void resetAtlasId() {
        atlasId = -1;
        // Drops the alpha map too, so the next setAtlasId rebuilds it from the new bitmap.
        alphaImage = null;
    }

    public void setAtlasId(int atlasId, Bitmap bmp) {
        Log.d("Logic.texture", "Atlas '" + getResourceName() +"' id become " + atlasId);
        this.atlasId = atlasId;
        if (makeAlphaMap) {
            alphaImage = new AlphaImage(bmp);
        }
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Point getAtlasSize() {
        return atlasSize;
    }

    public void setAtlasSize(Point atlasSize) {
        this.atlasSize = atlasSize;
    }

    @Override
    public int compareTo(Object o) {
        // Orders atlases by identity hash code, not by name or size.
        return Integer.valueOf(this.hashCode()).compareTo(o.hashCode());
    }

    public boolean isPixelFilled(float x, float y) {
        // Without an alpha map every point counts as filled; with one, setAtlasId must have run
        // first, because alphaImage is null until then.
        return !makeAlphaMap || alphaImage.isPixelFilled(x, y);
    }
}
