/*
 * A SwitchPreferenceCompat whose row is given the switch_preference_background drawable on every
 * bind.
 */
package com.solvobex.incognito.browser.ui.custom.switchpreference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.solvobex.incognito.browser.R;

public class CustomSwitchPreference extends SwitchPreferenceCompat {

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Set after super, so it is the last background applied to the row, and applied again each
        // time a recycled row is bound.
        holder.itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.switch_preference_background));
    }
}
