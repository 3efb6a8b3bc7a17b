/*
 * Cycles a sprite's image through a list of textures. The list comes either from the sequence
 * attribute, whose texture names are resolved during initFromXML, or, at the first startAnimation,
 * from dataModelSequence. Each dataModelSequence entry is a key looked up as a string variable in
 * the item's data model under this changer's name. nextStep moves imageNum forward and sets the
 * matching texture. imageNum is not reset, so each new run carries on from where the last one
 * stopped.
 */
package az.elmar.games.AGT_0.item.changers;

import az.elmar.games.AGT_0.item.Changer;
import az.elmar.games.AGT_0.item.dataModel.Sprite;
import az.elmar.games.OGL.core.texture2.OGLTexture;
import az.elmar.games.OGL.core.texture2.OpenGlTextureManager2;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class OGLImageChanger extends Changer {

    protected String spriteName;
    private String name;
    protected Sprite sprite;
    protected OGLTexture[] sequence;
    protected int imageFrameCount = 1;
    private XML_Data xml;
    private int imageNum = -1;

    @Override
    public void startAnimation(Map additionalParams) {
        // The list is built only once, and a list already built from the sequence attribute takes
        // priority.
        if (sequence == null) {
            if (xml.getAttributeByName("dataModelSequence") != null) {
                String[] s = xml.getAttributeByName("dataModelSequence").split(",");
                sequence = new OGLTexture[s.length];
                for (int k = 0; k < s.length; k++) {
                    sequence[k] = (OGLTexture) OpenGlTextureManager2.getDefaultInstance().getTexture(action.getItem().getDataModel().getStringVar(name, s[k]));
                }
            }
        }
        this.sprite = action.getItem().getDataModel().getSprite(spriteName);
    }

    @Override
    public void endAnimation(Map additionalParams) {

    }

    @Override
    public void nextStep(int step) {
        // With imageFrameCount 3, the image changes on steps 0, 3, 6 and so on; with 1, it changes
        // on every step.
        if (imageFrameCount == 1 || step % imageFrameCount == 0) {
            // imageNum starts at -1, so the first change shows index 0.
            imageNum++;
            // The index wraps around: with 5 textures, imageNum 7 shows index 2.
            this.sprite.setImg(sequence[imageNum % sequence.length]);
        }
    }

    @Override
    public void initFromXML(XML_Data xml, Map defaultProperties, XmlClassBuilder.Buildable parent) {
        // The XML is kept because startAnimation reads dataModelSequence from it later.
        this.xml = xml;
        super.initFromXML(xml, defaultProperties, parent);
        name = xml.getAttributeByName("name");
        spriteName = xml.getAttributeByName("spriteName");
        if (xml.getAttributeByName("imageFrameCount") != null)
            imageFrameCount = Integer.parseInt(xml.getAttributeByName("imageFrameCount"));
        if (xml.getAttributeByName("sequence") != null) {
            String[] s = xml.getAttributeByName("sequence").split(",");
            sequence = new OGLTexture[s.length];
            for (int k = 0; k < s.length; k++) {
                // Texture names are trimmed here, but dataModelSequence keys are not.
                sequence[k] = (OGLTexture) OpenGlTextureManager2.getDefaultInstance().getTexture(s[k].trim());
            }
        }
    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] children, XML_Data[] childrenXml) {

    }

    @Override
    public void initializeDone() {

    }
}
