/*
 * Adapter for a single-choice language list shown as radio buttons. selectedPosition decides which
 * row is checked at bind time. A row click reports the language to the optional callback, moves
 * selectedPosition to that row and rebinds every row so only one stays checked.
 */
package app.fragments;

import app.callbacks.Callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.solvobex.incognito.browser.R;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final List<SupportedLanguage> languages;
    private final Callback listener;
    private final int initialSelection;
    /**
     * Changes on each row click, while initialSelection keeps the constructor value.
     */
    private int selectedPosition;

    public LanguageAdapter(List<SupportedLanguage> languages, Callback listener, int selectedPosition) {
        super();
        this.languages = languages;
        this.listener = listener;
        this.initialSelection = selectedPosition;
        this.selectedPosition = selectedPosition;
    }

    public final Callback getListener() {
        return this.listener;
    }

    public final List<SupportedLanguage> getLanguages() {
        return this.languages;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        SupportedLanguage language = this.languages.get(position);
        holder.bind(language, position);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public LanguageViewHolder(View view) {
            super(view);
            this.radioButton = (RadioButton)view.findViewById(R.id.radioButton);
        }

        private static final void handleItemClick(LanguageAdapter adapter, SupportedLanguage language, int position, View view) {
            Callback callback = adapter.getListener();
            // The callback may be null; the selection still moves.
            if (callback != null) {
                callback.onLanguageSelected(language);
            }

            adapter.selectedPosition = position;
            // Rebinding the whole range clears the old check: with three languages and row 0
            // selected, clicking row 2 sets selectedPosition to 2, rows 0 to 2 rebind, and only
            // row 2 ends up checked.
            adapter.notifyItemRangeChanged(0, adapter.getLanguages().size());
        }

        public final void bind(SupportedLanguage language, int position) {
            this.radioButton.setChecked(position == LanguageAdapter.this.selectedPosition);
            this.radioButton.setText(language.getDisplayName());
            View root = this.itemView;
            // The listener captures the position given at bind time; each rebind installs a fresh
            // listener in its place.
            root.setOnClickListener((v) -> {
                handleItemClick(LanguageAdapter.this, language, position, v);
            });
        }
    }
}
