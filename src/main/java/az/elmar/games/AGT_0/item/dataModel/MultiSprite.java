/*
 * Sprite that groups an array of child sprites set from its sprite property; recalculating it also
 * recalculates each child, so drawers can draw or hit-test the children after the sprite itself.
 */
package az.elmar.games.AGT_0.item.dataModel;

import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Arrays;

public class MultiSprite extends Sprite {
    private Sprite[] sprites;
   public int getCount(){
       return sprites==null?0:sprites.length;
   }

public Sprite getSprite(int index){
    // The index is not range-checked, so an out-of-range value throws.
    return sprites==null?null:sprites[index];
}

    public void setSprites(Sprite[] sprites) {
        this.sprites = sprites;
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] buildables, XML_Data[] propXml) {
        // Copies the built objects into a Sprite[]; a non-Sprite element throws
        // ArrayStoreException.
        if (name.equals("sprite"))
            setSprites(Arrays.copyOf(buildables, buildables.length, Sprite[].class));
    }

    @Override
    public void recalculateIfNeed() {
        super.recalculateIfNeed();
        if(sprites!=null){
            for(int i=0;i<sprites.length; i++ ) {
                sprites[i].recalculateIfNeed();
            }
        }
    }
}
