/*
 * Policies for IxvaRen's stall report; Default is a stateless singleton and is the policy
 * IxvaRenBuilder uses unless setPolicy replaces it.
 */
package ixvaren;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ANRPolicy {
    public static final class Default extends ANRPolicy {
        public static final Default INSTANCE = new Default();

        private Default() {
            super(null);
        }
    }

    private ANRPolicy() {
    }

    public ANRPolicy(DefaultConstructorMarker marker) {
        this();
    }
}
