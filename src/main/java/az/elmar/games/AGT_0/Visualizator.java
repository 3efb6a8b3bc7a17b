/*
 * An XML-buildable object that starts named animations with extra parameters and exposes its event
 * manager.
 */
package az.elmar.games.AGT_0;

import az.elmar.games.events.EventManager;
import az.elmar.xml.classBuilder.XmlClassBuilder;

import java.util.Map;

public interface Visualizator extends XmlClassBuilder.Buildable {
    public void startAnimation(String animClass, Map additionalParams);

    public EventManager getEventManager();
}
