/*
 * Map-backed data model: sprites and variables are stored by name. Variables are read from var
 * children of the XML and converted according to their type attribute, while sprites arrive
 * through the sprite property. getVar unwraps ValueAccess values until a plain value remains, and
 * understands name[i] for one element and name[] for the length of an int or string array. The
 * item starts in a placeholder cell at (0,0) that setCell replaces.
 */
package az.elmar.games.AGT_0.item.dataModel;

import az.elmar.utils.TinyUtils;
import az.elmar.utils.dataNet.ValueAccess;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataModel extends DataModel {
    protected final HashMap<String, Sprite> sprites = new HashMap<>();
    protected final HashMap<String, Object> vars = new HashMap<>();
    /**
     * Placeholder cell at (0,0) so getCell returns a cell before setCell is first called.
     */
    protected Cell cell = new DefaultCell(0, 0);

    @Override
    public Cell getCell() {
        return cell;
    }

    @Override
    public void setCell(Cell c) {
        // Empties the old cell first, then puts the owning item into the new one; with
        // DefaultCells and a Desc this sends cellFree before cellFull.
        if(cell!=null) cell.setItem(null);
        cell = c;
        if(cell!=null) cell.setItem(parent);
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
        if(name.equals("sprite")){
            for (int i=0; i<buildables.length; i++) {
                // Sprites are keyed by their own name field, so a later sprite with the same name
                // replaces an earlier one.
                sprites.put(((Sprite)buildables[i]).name, (Sprite)buildables[i]);
            }
        }
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProps, XmlClassBuilder.Buildable parent) {
        super.initFromXML(xml, defaultProps, parent);
        XML_Data[] cfgs = xml.getChildsAsArray("var");
        for (int i=0; i<cfgs.length; i++) {
            // A repeated var name keeps the last value parsed.
            vars.put(cfgs[i].getAttributeByName("name"), initVar(cfgs[i]));
        }
    }

    private Object initVar(XML_Data cfg) {
        Object res;
        String type = cfg.getAttributeByName("type");
        // A missing type or s keeps the raw string; unknown types also fall through to the raw
        // string in the last branch.
        if(type==null || type.equals("s")){
            res =  cfg.getAttributeByName("value");
        }else if(type.equals("i")){
            // Non-numeric text throws NumberFormatException during XML loading.
            res =  Integer.parseInt(cfg.getAttributeByName("value"));
        }else if(type.equals("color")){
            res =  TinyUtils.parseColorToFloatArr(cfg.getAttributeByName("value"));
        }else if(type.equals("ia")){
            // For value 3,5,8 this yields int[]{3,5,8}; spaces around the commas make parseInt
            // throw.
            String[] values = cfg.getAttributeByName("value").split(",");
            int[] ints = new int[values.length];
            for (int i=0; i<ints.length; i++) {
                ints[i] = Integer.parseInt(values[i]);
            }
            res = ints;
        }else if(type.equals("csa")){
            // csa keeps the comma-split String[] without any conversion.
            res = cfg.getAttributeByName("value").split(",");
        }else res =  cfg.getAttributeByName("value");

        return res;
    }

    @Override
    public void initializeDone() {

    }

    @Override
    public Sprite getSprite(String name) {
        Sprite res = sprites.get(name);
        // Unknown sprite names throw instead of returning null, so callers use the result
        // directly.
        if(res==null)throw new InvalidParameterException("Sprite by name '"+name+"' not found");
        else return res;
    }

    @Override
    public void setSprite(String name, Sprite sprite){
        sprites.put(name, sprite);
    }

    @Override
    public void setVar(String name, Object val){
        vars.put(name, val);
    }

    @Override
    public Object getVar(String requester, String name){
        // Plain names are looked up directly; a name containing [ is treated as an array access.
        if(name.indexOf("[")==-1) {
            Object res= vars.get(name);
            // A ValueAccess may return another ValueAccess, so unwrapping repeats until a plain
            // value or null remains; the full name is passed on each call.
            while (res instanceof ValueAccess){
                res = ((ValueAccess)res).getValue(requester, name);
            }
            return res;
        }else{
            int index = -1;
            // An index is parsed only when something sits between the brackets: items[2] gives
            // index 2, while items[] leaves -1 so the array length is returned.
            if(name.indexOf("]")-name.indexOf("[")>1){
                index = Integer.parseInt(name.substring(name.indexOf("[")+1, name.indexOf("]")));
            }
            String rName = name.substring(0, name.indexOf("["));
            // The base name is resolved through this same method, so it may itself be a
            // ValueAccess.
            Object res = getVar(requester, rName);
            // Only String[] and int[] support bracket access; any other value, including null,
            // gives null, and an index past the end throws ArrayIndexOutOfBoundsException.
            if(res instanceof String[]){
                if(index==-1)return((String[])res).length;
                else return ((String[])res)[index];
            }else if(res instanceof int[]){
                if(index==-1)return((int[])res).length;
                else return ((int[])res)[index];
            }else return null;
        }
    }

    @Override
    public String getStringVar(String requester, String name){
        // The cast throws ClassCastException if the variable is not a String, for example an
        // i-typed var.
        return (String)getVar(requester, name);
    }

    @Override
    public int getIntVar(String name){
        // Reads the map directly without ValueAccess unwrapping; unboxing throws on a missing or
        // non-Integer value.
        return (int)vars.get(name);
    }
}
