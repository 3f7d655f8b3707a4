/*
 * Builds an input field for searches and addresses in code. It is a ConstraintLayout that creates
 * an EditText, a close icon and a single-line title, constrains them with one ConstraintSet and
 * adds them as its children. The three child views live in fields whose getters throw until the
 * constructor has set them. setUrl copies text into the edit text only while it lacks focus, and
 * setTitle fills the title. Clicks on the box and on the icon, and focus changes of the edit text,
 * go to listener objects built with this box.
 */
package com.solvobex.incognitobrowser.lite.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.solvobex.incognitobrowser.lite.R;

import browser.SearchBoxClickListener;
import browser.SearchBoxHelper;
import browser.SearchFocusChangeListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import util.TextViewStyler;

public final class ContentAwareSearchBox extends ConstraintLayout {

    public static final Companion Companion = new Companion();
    /**
     * Shrinks from full size to nothing on both axes around the view's own centre (0.5 of its
     * width and height); it is static, so every instance shares this one object, and its 300 ms
     * duration is set in the static block.
     */
    public static final ScaleAnimation hideAnimation = new ScaleAnimation(
            1f, 0f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
    );
    public static final ScaleAnimation showAnimation = new ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
    );

    static {
        hideAnimation.setDuration(300L);
        showAnimation.setDuration(300L);
    }

    public EditText etSearch;
    public ImageView ivCross;
    public TextView tvTitle;
    public Function1<? super Boolean, Unit> onFocusChangeListener;

    public ContentAwareSearchBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        setBackground(AppCompatResources.getDrawable(
                context,
                R.drawable.et_search
        ));
        // The box and, below, the cross icon each get a SearchBoxClickListener built with this
        // box, told apart by the second argument: 0 here, 1 for the cross.
        setOnClickListener(new SearchBoxClickListener(this, 0));
        // Cloned before any child is added, so the set holds only the constraints given below.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        setIvCross(new ImageView(context));
        // ConstraintSet refers to children by id, so each child gets a unique generated id before
        // any constraint names it.
        getIvCross().setId(View.generateViewId());
        getIvCross().setBackground(null);
        getIvCross().setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_round_close));
        final TypedValue value = new TypedValue();
        // Reads the theme's colorOnSurface with references resolved, so value.data holds the
        // colour that tints the close icon.
        context.getTheme().resolveAttribute(R.attr.colorOnSurface, value, true);
        getIvCross().setColorFilter(value.data);
        getIvCross().setScaleType(ImageView.ScaleType.CENTER_CROP);
        // setPadding takes pixels, so this is 20 px on each side, not scaled by density.
        getIvCross().setPadding(
                20, 20, 20, 20
        );
        getIvCross().setVisibility(View.GONE);
        getIvCross().setOnClickListener(new SearchBoxClickListener(this, 1));
        setEtSearch(new EditText(context));
        getEtSearch().setId(View.generateViewId());
        EditText etSearch = getEtSearch();
        // Padding is set here and again below; the later setPadding(16, 0, 16, 0) after the
        // constraints is the one that holds.
        etSearch.setPadding(0, 0, 0, 0);
        etSearch.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        etSearch.setMaxLines(1);
        etSearch.setSingleLine(true);
        etSearch.setPadding(8, 4, 8, 4);
        etSearch.setHint(context.getString(R.string.search_anything));
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_GO);
        etSearch.getTextColors();
        // Looper.myLooper() is the constructing thread's looper, so the box must be built on a
        // thread that has one, such as the main thread. After 100 ms the cursor moves to the end
        // of whatever text the field holds by then, e.g. index 18 for an 18-character address.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEtSearch().setSelection(getEtSearch().getText().length());
            }
        }, 100);
        SearchBoxHelper helper = new SearchBoxHelper(this);
        // One SearchBoxHelper is made per box and handed, with the box and context, to the
        // listener for the edit text's focus changes.
        getEtSearch().setOnFocusChangeListener(new SearchFocusChangeListener(this, context, helper));
        setTvTitle(new TextView(context));
        getTvTitle().setId(View.generateViewId());
        TextView tvTitle = getTvTitle();
        tvTitle.setPadding(0, 0, 0, 0);
        tvTitle.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        tvTitle.setMaxLines(1);
        tvTitle.setSingleLine(true);
        tvTitle.setPadding(30, 4, 30, 4);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setClickable(false);
        TextViewStyler.applyStyle(tvTitle, context);
        // Width 0 means match constraints: the field stretches from the parent's start (target id
        // 0 is ConstraintSet.PARENT_ID) to where the cross begins.
        constraintSet.constrainWidth(getEtSearch().getId(), 0);
        constraintSet.constrainHeight(getEtSearch().getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.connect(getEtSearch().getId(), ConstraintSet.START, 0, ConstraintSet.START);
        constraintSet.connect(getEtSearch().getId(), ConstraintSet.END, getIvCross().getId(),
                ConstraintSet.START);
        constraintSet.connect(getEtSearch().getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        constraintSet.connect(getEtSearch().getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        getEtSearch().setPadding(16, 0, 16, 0);

        // Height 0 makes the cross's height come from its vertical constraints, while its width
        // wraps the icon.
        constraintSet.constrainHeight(getIvCross().getId(), 0);
        constraintSet.constrainWidth(getIvCross().getId(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        constraintSet.d(getIvCross().getId(), ConstraintSet.END, ConstraintSet.END);

        constraintSet.d(getIvCross().getId(), ConstraintSet.TOP, ConstraintSet.TOP);
        constraintSet.d(getIvCross().getId(), ConstraintSet.BOTTOM, ConstraintSet.BOTTOM);

        constraintSet.constrainHeight(getTvTitle().getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.constrainWidth(getTvTitle().getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.connect(getTvTitle().getId(), ConstraintSet.START, 0, ConstraintSet.START);
        constraintSet.d(getTvTitle().getId(), ConstraintSet.TOP, ConstraintSet.TOP);
        constraintSet.d(getTvTitle().getId(), ConstraintSet.BOTTOM, ConstraintSet.BOTTOM);
        constraintSet.d(getTvTitle().getId(), ConstraintSet.END, ConstraintSet.END);

        // Children must be added before applyTo, which only touches views already in the layout;
        // the title, added last, is drawn above the other two.
        addView(getEtSearch());
        addView(getIvCross());
        addView(getTvTitle());
        constraintSet.applyTo(this);
        // applyTo sets each constrained view's visibility from the set, where the cross defaults
        // to visible because it did not exist when the set was cloned, so it is hidden again here.
        getIvCross().setVisibility(View.GONE);

    }

    /**
     * Throws UninitializedPropertyAccessException while the field is null; the constructor sets
     * all three views, so once it returns these getters return a view.
     */
    public final EditText getEtSearch() {
        EditText view = etSearch;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etSearch");
        }

        return view;
    }

    public final void setEtSearch(EditText etSearch) {
        Intrinsics.checkNotNullParameter(etSearch, "<set-?>");
        this.etSearch = etSearch;
    }

    public final ImageView getIvCross() {
        ImageView view = ivCross;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCross");
        }

        return view;
    }

    public final void setIvCross(ImageView ivCross) {
        Intrinsics.checkNotNullParameter(ivCross, "<set-?>");
        this.ivCross = ivCross;
    }

    public final Function1<Boolean, Unit> getOnFocusChangeListener_2() {
        return (Function1<Boolean, Unit>) onFocusChangeListener;
    }

    public final void setOnFocusChangeListener(Function1<? super Boolean, Unit> listener) {
        onFocusChangeListener = listener;
    }

    public final TextView getTvTitle() {
        TextView view = tvTitle;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }

        return view;
    }

    public final void setTvTitle(TextView tvTitle) {
        Intrinsics.checkNotNullParameter(tvTitle, "<set-?>");
        this.tvTitle = tvTitle;
    }

    public final void setUrl(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        // Writes the text only while the edit text lacks focus, so what the user is typing is not
        // replaced.
        if (etSearch != null & !getEtSearch().hasFocus()) {
            getEtSearch().setText(string);
        }

    }

    public final void setTitle(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        if (tvTitle != null) {
            getTvTitle().setText(string);
        }

    }

    public static final class Companion {
    }
}
