/*
 * A Changer whose animation callbacks and property hooks all have empty bodies, so only the
 * inherited initFromXML does any work and the item's look is left as it is.
 */
package az.elmar.games.AGT_0.item.changers;

import az.elmar.games.AGT_0.item.Changer;
import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public class DiffuseColorChanger extends Changer {
    @Override
    public void startAnimation(Map additionalParams) {

    }

    @Override
    public void endAnimation(Map additionalParams) {

    }

    @Override
    public void nextStep(int stepNum) {

    }

    @Override
    public void setProperty(String name, XmlClassBuilder.Buildable[] children, XML_Data[] childrenXml) {

    }

    @Override
    public void initializeDone() {

    }
}
