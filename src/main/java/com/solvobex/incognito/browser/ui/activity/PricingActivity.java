/*
 * Shows the premium feature list. onCreate inflates a HistoryBinding layout, sets it as the
 * content view, and fills its itemList RecyclerView with a PremiumFeaturesAdapter over
 * PremiumFeatures.INSTANCE.getFeatures(), using a vertical LinearLayoutManager. setupViews and
 * setupListeners have no body.
 */
package com.solvobex.incognito.browser.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.binding.HistoryBinding;
import app.ui.lists.PremiumFeatures;
import premium.PremiumFeaturesAdapter;

public final class PricingActivity extends BaseActivity {
    private HistoryBinding binding;

    private final void setupListeners() {
    }

    private final void setupViews() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = HistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        setupRecyclerView();
        setupListeners();
    }

    /**
     * Reads binding, so it must run after the inflate in onCreate.
     */
    public final void setupRecyclerView() {
        RecyclerView itemList = binding.itemList;
        itemList.setAdapter(new PremiumFeaturesAdapter(PremiumFeatures.INSTANCE.getFeatures()));
        itemList.setLayoutManager(new LinearLayoutManager(this));
    }
}
