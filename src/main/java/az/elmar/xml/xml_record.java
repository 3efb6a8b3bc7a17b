/*
 * Serializable record with caption and value strings plus integer pos, next and prev fields, which
 * a new record sets to 0, -1 and -1.
 */
package az.elmar.xml;

import java.io.Serializable;

public class xml_record implements Serializable {
    public String caption;
    public String value;
    public int pos;
    public int next;
    public int prev;

    public xml_record(){
        caption="";
        value="";
        pos=0;
        next=-1;
        prev=-1;
    }
}
