package az.elmar.games.OGL;

/**
 * Something drawn with OpenGL, one z layer per call.
 */
public interface OpenGlVisualizator {
    public void render(float[] mtrxProjectionAndView, int zLayer);
}
