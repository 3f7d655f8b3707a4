/*
 * Bottom sheet that shows a fixed list of section headers and options from string resources in a
 * RecyclerView, with an okay button that dismisses it. onViewCreated first fills the items list,
 * then setupViews hands that list to a ChangeLogAdapter, so the adapter's first layout already has
 * every entry. A click on btnOkay only dismisses the sheet; no choice is read or stored.
 */
package app.fragments;

import app.base.BaseBottomSheet;
import app.ui.lists.ChangeLogAdapter;
import app.ui.lists.OptionItem;
import app.ui.lists.SectionHeader;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.solvobex.incognito.browser.R;

public final class LanguageFragment extends BaseBottomSheet {

    public static final Companion Companion = new Companion(null);

    private Button btnOkay;
    private RecyclerView recyclerView;
    /**
     * Held for the fragment's lifetime and not cleared, so each onViewCreated call on the same
     * instance appends the 23 entries again.
     */
    private final List items = new ArrayList();

    private void setupViews(View root) {
        this.btnOkay = root.findViewById(R.id.btnOkay);
        // Replaced by the listener set at the end of onViewCreated; both handlers only dismiss.
        btnOkay.setOnClickListener((v) -> this.handleOkayClick(this, v));

        this.recyclerView = root.findViewById(R.id.recyclerView);
        ChangeLogAdapter adapter = new ChangeLogAdapter(this.items);
        // A LinearLayoutManager with its default vertical orientation lays the entries out one per
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    private static final void handleOkayClick(LanguageFragment fragment, View view) {
        fragment.dismiss();
    }

    private static final void handleViewClick(LanguageFragment fragment, View view) {
        fragment.dismiss();
    }

    /**
     * Adds 6 SectionHeader entries, each followed by its OptionItem entries (2, 4, 3, 3, 2 and 3),
     * 23 in all; the order of these calls is the display order.
     */
    private final void addChangeLogItems() {
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_addonsEnabled)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_spotifyGrayscale)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_talkedSongsRemoved)));
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_aodDisabled)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_appearance)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_player)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_lyrics)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_others)));
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_romajized)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_audioCtx)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_detailedLogs)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_skipSong)));
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_spotifyVersion)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_viewAlbum)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_filterExplicit)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_closeButtonPlayer)));
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_fading)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_lyricDarkener)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_lyricScroller)));
        this.items.add(new SectionHeader(this.getString(R.string.lagu_ls_identifyLang)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_translate)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_songQuality)));
        this.items.add(new OptionItem(this.getString(R.string.lagu_ls_imageScaledBlur)));
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Filling must come before setupViews, because the adapter is built over this list and no
        // change notice follows.
        this.addChangeLogItems();
        this.setupViews(root);
        ((Button)root.findViewById(R.id.btnOkay)).setOnClickListener((v) -> {
            handleViewClick(this, v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_lang_st;
    }

    /**
     * Has no members; the static Companion field, built through the marker constructor, is its
     * only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
