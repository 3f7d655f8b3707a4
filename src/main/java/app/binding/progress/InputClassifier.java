package app.binding.progress;

import web3.Web3Utils;

public abstract class InputClassifier {
    public static final Companion companion=new Companion(null);

    public static final class Companion {
        private Companion() {
        }


        /**
         * The Web3 check runs first, so input matching both rules is WEB_3. Input matching neither
         * is SEARCH_QUERY.
         */
        public final InputType classify(String input) {
            X5.m_2.f(input, "text");
            return Web3Utils.Companion.isWeb3(input) ? InputType.WEB_3 : UrlUtils.Companion.isUrl(input) ? InputType.URL : InputType.SEARCH_QUERY;
        }

        public Companion(X5.g_2 marker) {
            this();
        }
    }
}
