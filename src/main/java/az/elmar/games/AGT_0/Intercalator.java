/*
 * An OpenGL visualizator that also accepts a Visualizator through a setter.
 */
package az.elmar.games.AGT_0;

import az.elmar.games.OGL.OpenGlVisualizator;

public interface Intercalator extends OpenGlVisualizator {

    public void setVisualizator(Visualizator visualizator);

}
