/*
 * Packs a bitmap's coverage into a bit mask, one bit per pixel, so hit tests can ask whether a
 * point lies on a visible part of an image. The constructor walks the pixels in row-major order
 * and stores 32 of them per int, the first pixel in the highest bit. Lookups then turn an (x, y)
 * position into a bit index with the same layout. An AlphaParser decides which colors count as
 * filled.
 */
package az.elmar.games.OGL.core.texture;

import android.graphics.Bitmap;
import android.graphics.Color;

public class AlphaImage {

    private int[] alpha;
    private int width;
    private int height;

    public AlphaImage(Bitmap bitmap) {
        this(bitmap, new AlphaParser());
    }
    
    public AlphaImage(Bitmap bitmap, AlphaParser alphaParser) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Rounds up by always adding one int, so the mask can hold more bits than pixels; e.g.
        // 10x10 is 100 pixels and gets 4 ints (128 bits).
        alpha = new int[(width * height) / 32 + 1];
        for (int i = 0; i < alpha.length; i++) {
            alpha[i] = createAlphaInt(i, bitmap, alphaParser);
        }
    }

    private int createAlphaInt(int pos, Bitmap bitmap, AlphaParser alphaParser) {
        // Starts one column before the first pixel because the loop increments first; e.g. pos 1,
        // width 10 gives stX 1 and stY 3, so the first bit read is pixel (2, 3), index 32.
        int stX = (pos * 32) % width - 1;
        int stY = (pos * 32) / width;
        int res = 0;
        for (int i = 0; i < 32; i++) {
            stX++;
            if (stX == width) {
                stY++;
                stX = 0;
            }
            // Bits past the last pixel wrap back to row 0, so the spare bits of the final int
            // repeat the image's first pixels.
            if (stY >= height) {
                stY = 0;
            }
            // Shifting left before adding leaves the first of the 32 pixels in bit 31, which is
            // the order bitPositions reads them back.
            res = (res << 1) + (alphaParser.isBitOn(bitmap.getPixel(stX, stY)) ? 1 : 0);
        }
        return res;
    }


    /**
     * Entry n is a mask with only bit (31 - n) set, so the bit number inside an int counts from
     * the most significant end.
     */
    private static final int[] bitPositions = new int[]{
            0x80000000,
            0x40000000,
            0x20000000,
            0x10000000,
            0x08000000,
            0x04000000,
            0x02000000,
            0x01000000,
            0x00800000,
            0x00400000,
            0x00200000,
            0x00100000,
            0x00080000,
            0x00040000,
            0x00020000,
            0x00010000,
            0x00008000,
            0x00004000,
            0x00002000,
            0x00001000,
            0x00000800,
            0x00000400,
            0x00000200,
            0x00000100,
            0x00000080,
            0x00000040,
            0x00000020,
            0x00000010,
            0x00000008,
            0x00000004,
            0x00000002,
            0x00000001
    };

    public boolean isPixelFillXY(int x, int y) {
        int globalBitNum = width * y + x;
        int intNum = globalBitNum / 32;
        int bitNum = globalBitNum % 32;
        // A bit index past the last packed int reads as not filled.
        return (intNum < alpha.length && (alpha[intNum] & bitPositions[bitNum]) != 0);
    }

    public boolean isPixelFilled(float x, float y) {
        // x and y are fractions of the image size; e.g. width 200 and x 0.5 select column 100.
        return isPixelFillXY((int) (width * x), (int) (height * y));
    }
    

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    
    public static class AlphaParser {
        /**
         * Any nonzero alpha counts as filled; a subclass can override this to set a different
         * rule.
         */
        public boolean isBitOn(int color) {
            return Color.alpha(color) > 0;
        }
    }
}
