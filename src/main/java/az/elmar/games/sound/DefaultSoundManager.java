/*
 * Concrete SoundManager used as the shared instance; it holds a SoundPool field beside its three
 * overrides.
 */
package az.elmar.games.sound;

import android.media.SoundPool;

public class DefaultSoundManager extends SoundManager {

    SoundPool soundPool;

    @Override
    public void playSound(String resName, boolean loop) {

    }

    @Override
    public void playSound(String resName, boolean loop, long duration) {

    }

    @Override
    public void stopSound(String res) {

    }
}
