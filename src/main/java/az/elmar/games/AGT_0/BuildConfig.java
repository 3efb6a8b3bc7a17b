package az.elmar.games.AGT_0;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
