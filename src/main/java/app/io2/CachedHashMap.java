package app.io2;

// Caches hashCode(); every mutation resets the cached value.
public final class CachedHashMap extends q.a_2 {

    private int cachedHash;

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // 0 doubles as "not yet computed", so a map whose real hash is 0 recomputes it on every
        // call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void m(q.g_2 map) {
        this.cachedHash = 0;
        super.m(map);
    }

    @Override
    public Object n(int i) {
        this.cachedHash = 0;
        return super.n(i);
    }

    @Override
    public Object o(int i, Object value) {
        this.cachedHash = 0;
        return super.o(i, value);
    }

    @Override
    public Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
