/*
 * Converts colors between packed ARGB integers, strings and arrays of floats from 0 to 1.
 */
package az.elmar.utils;

import android.graphics.Color;

public class TinyUtils {
    public static float[] intToFloatArr(int color) {
        // Channels come out in RGBA order, each divided by 255, so 0xFF0000FF gives {0, 0, 1, 1}.
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f};
    }

    public static float[] parseColorToFloatArr(String col) {
        return intToFloatArr(parseColor(col));
    }

    public static int parseColor(String col) {
        int result;
        // An even-length "0x" string is read two hex digits at a time, each pair shifted into the
        // low byte, and more than eight digits push the oldest bytes out. Any other string goes to
        // decimal parseInt, so "0xFFF" throws NumberFormatException.
        if (col.startsWith("0x") && (col.length() % 2 == 0)) {
            result = 0;
            String s = col.substring(2);
            while (s.length() > 0) {
                result = (result << 8) + Integer.parseInt(s.substring(0, 2), 16);
                s = s.substring(2);
            }
        } else {
            result = Integer.parseInt(col);
        }
        return result;
    }
}
