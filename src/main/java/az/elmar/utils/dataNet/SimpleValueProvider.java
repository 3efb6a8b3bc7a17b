/*
 * Holds one value for ValueAccess and ignores the drawer name and ids, so every caller reads and
 * writes the same slot.
 */
package az.elmar.utils.dataNet;

public class SimpleValueProvider<T> implements ValueAccess<T> {
    protected T value;
    @Override
    public T getValue(String drawerName, String... id) {
        return value;
    }

    @Override
    public void setValue(T value, String... id) {
        this.value = value;
    }
}
