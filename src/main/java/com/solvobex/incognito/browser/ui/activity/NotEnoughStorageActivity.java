/*
 * Shows a screen whose close button shuts the whole app down. onCreate inflates the view binding
 * and shows its root, then wires the button. The button's handler finishes every activity in the
 * task affinity and then ends the process.
 */
package com.solvobex.incognito.browser.ui.activity;

import app.base.BaseActivity;

import android.os.Bundle;
import android.view.View;

import databinding.ActivityNotEnoughStorageBinding;

public final class NotEnoughStorageActivity extends BaseActivity {
    private ActivityNotEnoughStorageBinding binding;

    private final void setupListeners() {
        binding.closeButton.setOnClickListener(view -> exitApplication(this, view));
    }

    /**
     * finishAffinity runs before System.exit(0), so the activities are finished before the process
     * stops.
     */
    private static final void exitApplication(NotEnoughStorageActivity activity, View view) {
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotEnoughStorageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setupListeners reads binding, so it must run after the inflate above.
        setupListeners();
    }
}
