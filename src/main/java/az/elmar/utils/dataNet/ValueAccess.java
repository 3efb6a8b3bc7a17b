package az.elmar.utils.dataNet;

/**
 * This interface needed to get/set 'data' (some small data connected to specified objects)
 */
public interface ValueAccess<T> {
    /**
     * drawerName and id select which object's data is read; implementations may ignore them.
     */
    T getValue(String drawerName, String... id);
    void setValue(T value, String... id);
}
