/*
 * Bottom sheet that shows a horizontal list of tabs. It has buttons to add a tab, clear all tabs
 * and close the sheet, and an upward swipe closes a tab. Adapter callbacks, button clicks and
 * swipes are forwarded to the TabsSheetChildViewClickListener set through setTabsListener, and
 * nothing in the sheet changes the tabs itself. show records which tab to scroll to. onViewCreated
 * binds the views, wires the clicks and sets up the list, then scrolls using counts and selection
 * read from TabManager. The sheet also observes its own lifecycle and logs each event.
 */
package app.fragments;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.adapters.TabsAdapter;
import app.animation.TabItemAnimator;
import app.attrs.AnalyticsLogger;
import app.base.BaseBottomSheet;
import app.download2.TabManager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.ui.helper.AppPreferences;
import com.solvobex.incognito.browser.ui.helper.WrapContentLinearLayoutManager;

import timber.log.Timber;

public final class TabsBottomSheet extends BaseBottomSheet implements View.OnClickListener, LifecycleEventObserver {

    public static final Companion Companion = new Companion(null);

    /**
     * Refreshed from AppPreferences.isPremium each time the view is created.
     */
    private boolean incognitoEnabled;
    private ImageButton ibDismissDialog;
    private RecyclerView rvTabs;
    private Button btnNewTab;
    private Button btnClearAll;
    /**
     * Receives every tab and button event; while it is null those events are dropped, after any
     * analytics call.
     */
    private TabsSheetChildViewClickListener tabsListener;
    /**
     * Chosen through show and read once per view creation by scrollToChosenPosition; the default
     * is the selected tab.
     */
    private ScrollPosition scrollPosition = ScrollPosition.SCROLL_TO_SELECTED;
    /**
     * Created together with the sheet and kept when the view is recreated, so getTabsAdapter
     * returns the same instance before and after a view exists.
     */
    private TabsAdapter tabsAdapter = new TabsAdapter();

    public TabsBottomSheet() {
        // Each callback reads tabsListener at the moment it fires, so a listener set after
        // construction still gets later events.
        this.tabsAdapter.setListener(new TabsAdapter.Listener() {
            @Override
            public void onTabSelected(int position) {
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener = tabsListener;
                if (tabsSheetChildViewClickListener != null) {
                    tabsSheetChildViewClickListener.onTabSelected(position);
                }
            }

            @Override
            public void onTabClosed(int position) {
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener = tabsListener;
                if (tabsSheetChildViewClickListener != null) {
                    tabsSheetChildViewClickListener.onTabClosed(position);
                }
            }

            @Override
            public void onNewTabClicked() {
                // The card path logs its own event name, separate from the "add new tab tapped"
                // event that the button sends in onClick.
                AnalyticsLogger.logEvent("add new tab created using card", null);
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener = tabsListener;
                if (tabsSheetChildViewClickListener != null) {
                    tabsSheetChildViewClickListener.onNewTabClicked();
                }
            }
        });
    }

    private final void scrollToChosenPosition() {
        // With no tabs the scroll is skipped entirely.
        if (!TabManager.INSTANCE.getTabs().isEmpty()) {
            switch (this.scrollPosition) {
                case SCROLL_TO_FIRST:
                    scrollToFirstTab();
                    return;
                case SCROLL_TO_LAST:
                    scrollToLastTab();
                    return;
                case SCROLL_TO_SELECTED:
                    scrollToSelectedTab();
                    return;
                default:
                    // Reached only for an enum constant that is not listed above, so an added
                    // constant throws instead of being silently ignored.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    private final void bindClickListeners() {
        View newTabButton = btnNewTab;
        // Assigned only when ibDismissDialog is set; otherwise the throw ends the method before
        // setOnClickListener is called.
        View dismissButton = null;
        if (newTabButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNewTab");
            newTabButton = null;
        }
        // All three buttons share this sheet as their listener, and onClick tells them apart by
        // view id.
        newTabButton.setOnClickListener(this);
        View clearAllButton = btnClearAll;
        if (clearAllButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnClearAll");
            clearAllButton = null;
        }
        clearAllButton.setOnClickListener(this);
        View imageButton = ibDismissDialog;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ibDismissDialog");
        } else {
            dismissButton = imageButton;
        }
        dismissButton.setOnClickListener(this);
    }

    /**
     * Must run before bindClickListeners and setupRecyclerView, which throw on any of these fields
     * left unset.
     */
    private final void bindViews(View view) {
        this.rvTabs = view.findViewById(R.id.rv_tabs);
        this.btnNewTab = view.findViewById(R.id.btn_new_tab);
        this.ibDismissDialog = view.findViewById(R.id.ib_dismiss_dialog);
        this.btnClearAll = view.findViewById(R.id.btn_clear_all);
    }

    private final void scrollToFirstTab() {
        RecyclerView recyclerView = this.rvTabs;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTabs");
            recyclerView = null;
        }
        recyclerView.scrollToPosition(0);
    }

    private final void scrollToLastTab() {
        RecyclerView recyclerView = this.rvTabs;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTabs");
            recyclerView = null;
        }
        // With five tabs this scrolls to position 4; it is only reached when TabManager reports at
        // least one tab.
        recyclerView.scrollToPosition(TabManager.INSTANCE.getTabCount() - 1);
    }

    private final void scrollToSelectedTab() {
        RecyclerView recyclerView = this.rvTabs;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTabs");
            recyclerView = null;
        }
        // TabManager's selected index is used directly as the list position.
        recyclerView.scrollToPosition(TabManager.INSTANCE.getSelectedTabIndex());
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerView = this.rvTabs;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTabs");
            recyclerView = null;
        }
        recyclerView.setAdapter(this.tabsAdapter);
        // Horizontal and not reversed, so position 0 sits at the start of the row.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new TabItemAnimator());
        // Reads back the TabItemAnimator just set and gives its add, remove, move and change
        // animations 150 ms each.
        RecyclerView.ItemAnimator defaultItemAnimator = recyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            defaultItemAnimator.setAddDuration(150L);
            defaultItemAnimator.setRemoveDuration(150L);
            defaultItemAnimator.setMoveDuration(150L);
            defaultItemAnimator.setChangeDuration(150L);
        }
        // Drag flags of 0 disable dragging. UP is the only swipe direction accepted.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP) {
            // The "add tab" card cannot be swiped away
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                // A result of 0 gives this holder no swipe direction; every other holder keeps UP
                // from the constructor.
                if (viewHolder instanceof TabsAdapter.AddTabViewHolder) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                Intrinsics.checkNotNullParameter(target, "target");
                // onMove only follows a drag, and drag flags of 0 never start one.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                AnalyticsLogger.INSTANCE.sendEvent(TabsBottomSheet.this.requireContext(), "tab dismissed by swipe", null);
                Log.i("SWIPE", "onSwiped: direction: " + direction);
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener = tabsListener;
                if (tabsSheetChildViewClickListener != null) {
                    // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the
                    // holder is no longer bound, and that value is forwarded unchanged. Nothing
                    // here updates the adapter, so whether the swiped card leaves the list depends
                    // on the listener.
                    tabsSheetChildViewClickListener.onTabClosed(viewHolder.getBindingAdapterPosition());
                }
            }
        });
        RecyclerView attachedRecyclerView = this.rvTabs;
        if (attachedRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTabs");
            attachedRecyclerView = null;
        }
        touchHelper.attachToRecyclerView(attachedRecyclerView);
        // Runs last, after the adapter and layout manager are set, because a RecyclerView cannot
        // scroll without a layout manager.
        scrollToChosenPosition();
    }

    public final void show(FragmentManager fragmentManager, ScrollPosition scrollPosition) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(scrollPosition, "scrollPosition");
        // Saved before the duplicate check, so a call on a sheet that is already showing still
        // changes the stored choice. The new choice is applied only when the view is next created.
        this.scrollPosition = scrollPosition;
        // A fragment already tagged "TabsBottomSheet" means a sheet is showing, so nothing more
        // happens.
        if (fragmentManager.findFragmentByTag("TabsBottomSheet") != null) {
            return;
        }
        // Committing after the state is saved would throw, and an added fragment cannot be added
        // again, so showing is skipped in both cases.
        if (!isAdded() && !fragmentManager.isStateSaved()) {
            // The transaction removes this fragment, then DialogFragment.show adds it under the
            // tag and commits.
            show(fragmentManager.beginTransaction().remove(this), "TabsBottomSheet");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come before the calls below, which read the fields it sets.
        bindViews(view);
        bindClickListeners();
        this.incognitoEnabled = AppPreferences.INSTANCE.isPremium();
        setupRecyclerView();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_CREATE:
                Timber.d("TabsBottomSheet ON_CREATE");
                return;
            case ON_START:
                Timber.d("TabsBottomSheet ON_START");
                return;
            case ON_RESUME:
                Timber.d("TabsBottomSheet ON_RESUME");
                return;
            case ON_PAUSE:
                Timber.d("TabsBottomSheet ON_PAUSE");
                return;
            case ON_STOP:
                Timber.d("TabsBottomSheet ON_STOP");
                return;
            case ON_DESTROY:
                Timber.d("TabsBottomSheet ON_DESTROY");
                // The sheet registered itself in onCreate; removing it here leaves no observer on
                // a destroyed lifecycle.
                getLifecycle().removeObserver(this);
                return;
            // Any other event is ignored.
            default:
                return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tabs_bottom_sheet;
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored. The clear-all and new-tab branches send their analytics event
        // even when no listener is set.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.btn_clear_all) {
                AnalyticsLogger.INSTANCE.sendEvent(requireContext(), "clear all tab clicked", null);
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener = tabsListener;
                if (tabsSheetChildViewClickListener != null) {
                    tabsSheetChildViewClickListener.onClearAllClicked();
                }
            } else if (id == R.id.btn_new_tab) {
                AnalyticsLogger.INSTANCE.sendEvent(requireContext(), "add new tab tapped", null);
                TabsSheetChildViewClickListener tabsSheetChildViewClickListener2 = tabsListener;
                if (tabsSheetChildViewClickListener2 != null) {
                    tabsSheetChildViewClickListener2.onNewTabClicked();
                }
            } else if (id == R.id.ib_dismiss_dialog) {
                // Only this button closes the sheet; the other two leave it open.
                dismissSheet();
            }
        }
    }

    /**
     * Returns the adapter created with the sheet, which is the same instance the list displays.
     */
    public final TabsAdapter getTabsAdapter() {
        return this.tabsAdapter;
    }

    public final void dismissSheet() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the sheet as an observer of its own lifecycle; onStateChanged removes it on
        // ON_DESTROY.
        getLifecycle().addObserver(this);
    }

    public final void setTabsListener(TabsSheetChildViewClickListener tabsSheetChildViewClickListener) {
        Intrinsics.checkNotNullParameter(tabsSheetChildViewClickListener, "tabsSheetChildViewClickListener");
        // Replaces any earlier listener, so only one listener gets events at a time.
        this.tabsListener = tabsSheetChildViewClickListener;
    }

    /**
     * The positions passed to onTabClosed and onTabSelected are adapter positions, coming either
     * from TabsAdapter or from a swipe.
     */
    public interface TabsSheetChildViewClickListener {
        void onClearAllClicked();

        void onNewTabClicked();

        void onTabClosed(int i);

        void onTabSelected(int i);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
