/*
 * A java.security Permission whose action set holds only its own name, so equality, hashing and
 * the actions string all come from that one-element set. implies accepts another ActionPermission
 * that has the same name or whose actions are a subset of this one's.
 */
package app.crypto;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

public class ActionPermission extends Permission {
    private final Set actions = new HashSet();

    public ActionPermission(String name) {
        super(name);
        this.actions.add(name);
    }

    /**
     * Compares action sets, not Permission names; each set holds only the name, so equal names
     * give equal permissions.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ActionPermission) {
            ActionPermission that = (ActionPermission) obj;
            if (this.actions.equals(that.actions)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getActions() {
        // A permission named "read" reports "[read]".
        return this.actions.toString();
    }

    @Override
    public int hashCode() {
        return this.actions.hashCode();
    }

    @Override
    public boolean implies(Permission permission) {
        if (permission instanceof ActionPermission) {
            ActionPermission that = (ActionPermission) permission;
            if (getName().equals(that.getName())) {
                return true;
            }
            if (this.actions.containsAll(that.actions)) {
                return true;
            }
        }
        return false;
    }
}
