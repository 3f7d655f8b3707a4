package selection;

/**
 * Stand-in for recyclerview-selection's ItemKeyProvider (not served by Maven Central): selection
 * keys to positions and back. The list passes scope 0, the mapped scope (every key is known), the
 * only one this stand-in has.
 */
public abstract class KeyProvider {
    /**
     * The scope is ignored here, while ItemKeyProvider stores and checks it.
     */
    protected KeyProvider(int scope) {
    }

    public abstract Object getKey(int position);

    public abstract int getPosition(Object key);
}
