/*
 * Static entry point that returns a new XML_Data instance for a map.
 */
package az.elmar.xml;

import java.util.Map;

public class MapToXML {
    public static XML_Data MakeXML(Map m) {
        XML_Data res= new XML_Data();
        return res;
    }
}
