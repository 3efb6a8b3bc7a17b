/*
 * Builds a raw HashMap from alternating key and value arguments.
 */
package az.elmar.utils;

import java.util.HashMap;

public class MapUtil {
    public static HashMap generateHashMap(Object... o) {
        HashMap res = new HashMap();
        // Integer division drops an odd trailing argument, and a repeated key keeps its last
        // value.
        int len = o.length / 2;
        for (int i = 0; i < len; i++) {
            res.put(o[i * 2], o[i * 2 + 1]);
        }
        return res;
    }
}
