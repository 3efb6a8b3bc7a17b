/*
 * Abstract sound API; getInstance returns one DefaultSoundManager created at class load, and
 * sounds are played and stopped by resource name.
 */
package az.elmar.games.sound;

public abstract class SoundManager {
    private static SoundManager instance = new DefaultSoundManager();

    public static SoundManager getInstance() {
        return instance;
    }

    public abstract void playSound(String resName, boolean loop);

    public abstract void playSound(String resName, boolean loop, long duration);

    public abstract void stopSound(String res);
}
