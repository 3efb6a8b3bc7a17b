/*
 * A single coordinate that is either absolute or resolved against a parent size: "%N" means N per
 * mille of that size and "-N" means N short of its far end. getValue(size) resolves lazily and
 * caches the size it used, while getValue() returns whatever was last resolved.
 */
package az.elmar.games.utils.android.coordinates;

// can be negative and independent
public class HFCoordinates {
    private int result;
    
    private int independentSize;
    
    private char actionChar;

    private int resultCalculatedFor = -1;

    public final static HFCoordinates minValue=new HFCoordinates(0);
    /**
     * Both instances are shared, so resolving maxValue against a size changes it for every holder.
     */
    public final static HFCoordinates maxValue=new HFCoordinates("%1000");

    public HFCoordinates(int result) {
        this.result=result;
    }

    public HFCoordinates(String value) {
        if(value.startsWith("%")){
            actionChar='%';
            resultCalculatedFor=0;
            result=0;
            independentSize=Integer.parseInt(value.substring(1));
        }else if(value.startsWith("-")){
            actionChar='-';
            resultCalculatedFor=0;
            independentSize=Integer.parseInt(value.substring(1));
            result=-independentSize;
        }else{
            actionChar='\0';
            result=Integer.parseInt(value);
        }
    }

    public int getValue() {
        return result;
    }

    public int getValue(int dependsentSize) {
        if(dependsentSize!=resultCalculatedFor){
            reCalculate(dependsentSize);
        }
        return result;
    }

    public void reCalculate(int dependsentSize) {
        if(actionChar!='\0'&&dependsentSize!=resultCalculatedFor){
            if(actionChar=='%'){
                resultCalculatedFor=dependsentSize;
                // With a size of 800, "%250" gives 200 and "-30" gives 770.
                result=independentSize*dependsentSize/1000;
            }else if(actionChar=='-'){
                resultCalculatedFor=dependsentSize;
                result=dependsentSize-independentSize;
            }
        }
    }

    @Override
    public String toString() {
        // Absolute values print as the bare number, relative ones in a form such as %250(200).
        return resultCalculatedFor==-1?Integer.toString(result):(""+actionChar+independentSize+"("+result+")");
    }
}
