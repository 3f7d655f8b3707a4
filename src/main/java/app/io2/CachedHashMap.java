/*
 * Extends the androidx ArrayMap so repeated hashCode calls reuse a stored value while the map does
 * not change.
 */
package app.io2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

// Caches hashCode(); every mutation resets the cached value.
public final class CachedHashMap extends ArrayMap {

    private int cachedHash;

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not computed", so a map whose real hash is 0, such as an empty map,
        // recomputes on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void putAll(SimpleArrayMap map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(int i) {
        this.cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public Object setValueAt(int i, Object value) {
        this.cachedHash = 0;
        return super.setValueAt(i, value);
    }

    @Override
    public Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
