/*
 * Sorts a typed string into one of three input kinds, reached through the single companion
 * instance as InputClassifier.companion.classify(...).
 */
package app.binding.progress;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import web3.Web3Utils;

public abstract class InputClassifier {
    public static final Companion companion=new Companion(null);

    public static final class Companion {
        private Companion() {
        }


        public final InputType classify(String input) {
            Intrinsics.checkNotNullParameter(input, "text");
            // The Web3 check runs first, so input that passes both checks counts as WEB_3. Input
            // that neither check accepts falls back to SEARCH_QUERY.
            return Web3Utils.Companion.isWeb3(input) ? InputType.WEB_3 : UrlUtils.helper.isValidUrl(input) ? InputType.URL : InputType.SEARCH_QUERY;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
