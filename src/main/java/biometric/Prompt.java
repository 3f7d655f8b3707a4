/*
 * Wraps androidx BiometricPrompt so callers deal only with this class's Callback, Result and Info
 * types. The constructor turns each androidx callback into a call on the given Callback, wrapping
 * results in Result; all callbacks arrive on the given executor. Info objects come only from
 * Info.Builder, which passes each setting to the androidx PromptInfo builder, and authenticate
 * starts the system prompt with that info.
 */
package biometric;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

/**
 * The app's biometric prompt, over androidx.biometric's BiometricPrompt.
 */
public final class Prompt {
    private final BiometricPrompt prompt;

    public Prompt(FragmentActivity activity, Executor executor, Callback callback) {
        prompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(new Result(result));
            }
        });
    }

    public void authenticate(Info info) {
        prompt.authenticate(info.promptInfo);
    }

    /**
     * An abstract class with empty bodies rather than an interface, so a subclass overrides only
     * the events it needs.
     */
    public abstract static class Callback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationSucceeded(Result result) {
        }
    }

    public static final class Result {
        /**
         * The androidx result stays private and has no accessor, so a success callback carries no
         * detail outward.
         */
        private final BiometricPrompt.AuthenticationResult result;

        Result(BiometricPrompt.AuthenticationResult result) {
            this.result = result;
        }
    }

    public static final class Info {
        private final BiometricPrompt.PromptInfo promptInfo;

        /**
         * Package-private, so only Builder.build creates an Info.
         */
        Info(BiometricPrompt.PromptInfo promptInfo) {
            this.promptInfo = promptInfo;
        }

        public static final class Builder {
            private final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();

            public Builder setTitle(CharSequence title) {
                builder.setTitle(title);
                return this;
            }

            public Builder setAllowedAuthenticators(int authenticators) {
                // Takes androidx BiometricManager.Authenticators bit flags, combined with bitwise
                // or.
                builder.setAllowedAuthenticators(authenticators);
                return this;
            }

            public Info build() {
                return new Info(builder.build());
            }
        }
    }
}
