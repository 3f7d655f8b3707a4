/*
 * Lock screen that asks for weak biometrics or the device credential before the app's main screen
 * opens. onCreate shows a one-button layout and starts the prompt at once. An error or a failed
 * attempt reveals the button. The button retries the prompt or, if biometrics are unavailable,
 * turns the passcode setting off and continues. On success, the WebView check picks MainActivity
 * or the update prompt, and either way this activity finishes; back sends the whole task to the
 * background.
 */
package com.solvobex.incognito.browser.ui.activity;

import app.base.BaseActivity;

import kotlin.Unit;
import kotlincore.WebViewResult;

import app.attrs.WebViewChecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import app.binding.DialogButtonBinding;
import app.binding.progress.BiometricHelper;

import com.solvobex.incognito.browser.MainActivity;
import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.UpdateWebViewPrompt;

import biometric.Prompt;

public final class AuthenticationActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener runs; the prompt callbacks use it to show or hide the
     * retry button.
     */
    private DialogButtonBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        startBiometricPrompt();
        setupClickListener();
        setupBackPress();
    }

    private void setupBackPress() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back never finishes this activity, so the lock screen stays on top of the task.
                moveTaskToBack(true);
            }
        });
    }

    private void setupClickListener() {
        binding.button.setOnClickListener(v -> {
            // With no biometric method available, the user passes without authenticating and the
            // passcode setting is switched off.
            if (!BiometricHelper.isAvailable(this)) {
                checkWebView();
                getAppPrefs().setPasscodeEnabled(false);
                return;
            }
            startBiometricPrompt();
        });
    }

    private void checkWebView() {
        // The callback runs when the check completes and returns Unit because the checker takes a
        // Kotlin function.
        WebViewChecker.INSTANCE.checkWebView(result -> {
            if (WebViewResult.isSupported(result)) {
                openMainActivity();
            } else {
                openUpdatePrompt();
            }
            return Unit.INSTANCE;
        });
    }

    private void startBiometricPrompt() {
        // A new Prompt is built on every call, and its callbacks run on the main thread through
        // the main executor.
        Prompt biometricPrompt =
                new Prompt(this, ContextCompat.getMainExecutor(this),
                        new Prompt.Callback() {
                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString) {
                                super.onAuthenticationError(errorCode, errString);
                                binding.button.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                super.onAuthenticationFailed();
                                binding.button.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAuthenticationSucceeded(Prompt.Result result) {
                                super.onAuthenticationSucceeded(result);
                                // An invisible button takes no clicks, so no second prompt can
                                // start while the WebView check runs.
                                binding.button.setVisibility(View.INVISIBLE);
                                checkWebView();

                            }
                        }
                );

        // Weak or strong biometrics, or the device credential
        Prompt.Info promptInfo = new Prompt.Info.Builder()
                .setTitle(getString(R.string.biometrics_authentication_prompt_text))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the lock screen from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    private void openUpdatePrompt() {
        startActivity(new Intent(this, UpdateWebViewPrompt.class));
        finish();
    }
}
