/*
 * Search field for finding text in the page shown by the activity's current WebView. Every text
 * change runs findAllAsync with the whole field text, so matches update as the user types.
 * Clearing the field brings back the tools bar through the activity's bar controller. Pressing
 * search or Enter only hides the keyboard and consumes the event.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import app.binding.progress.BiometricHelper;
import app.download.BarType;

import com.solvobex.incognito.browser.R;

/**
 * EditText used to find text in the current page
 */
public final class FindEditText extends BaseSearchEditText {

    /**
     * Constructor used when inflating a FindEditText from XML
     *
     * @param context The context
     * @param attrs   The attributes
     */
    public FindEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Holds all the setup; the XML constructor reaches it with the platform editTextStyle as the
     * default style attribute.
     */
    public FindEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getActivity().getCurrentWebView().findAllAsync(s.toString());
            }
        });
        // Only a close icon is set, in the second slot; the first slot is null, and
        // onLeftIconClick does nothing.
        super.setIconDrawables(null, R.drawable.ic_close_24px);
    }

    @Override
    public void onTextCleared() {
        super.onTextCleared();
        getActivity().getBarController().showBar(BarType.TOOLS_BAR);
    }

    @Override
    public void onLeftIconClick() {

    }


    @Override
    public boolean onKeyAction(int actionId, KeyEvent event) {
        // IME_NULL together with an Enter key event covers the Enter key. The event is checked for
        // null because IME actions can arrive without one.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            BiometricHelper.hideKeyboard(getActivity(), this);
            return true;
        }
        return false;
    }
}
