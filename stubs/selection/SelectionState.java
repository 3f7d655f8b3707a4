package selection;

/**
 * Stand-in for recyclerview-selection's SelectionTracker (not served by Maven Central): which keys
 * are selected.
 */
public interface SelectionState {
    boolean isSelected(Object key);
}
