/*
 * Uses the parent's frame timing but picks a random texture from the list each time instead of
 * cycling.
 */
package az.elmar.games.AGT_0.item.changers;

public class OGLRandomImageChanger extends OGLImageChanger{

    @Override
    public void nextStep(int step) {
        if (imageFrameCount == 1 || step % imageFrameCount == 0) {
            sprite.setImg(sequence[(int)(sequence.length * Math.random())]);
        }
    }
}
