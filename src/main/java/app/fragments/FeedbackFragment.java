/*
 * Bottom sheet that collects free-text feedback and hands it to an email helper on submit.
 * onViewCreated wires the text field and the submit button. handleSubmit then either sends and
 * dismisses, or keeps the sheet open with an error when the field is empty.
 */
package app.fragments;

import app.base.BaseBottomSheet;
import app.util.ContextUtils;

import com.solvobex.incognito.browser.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

public final class FeedbackFragment extends BaseBottomSheet {

    public static final Companion Companion = new Companion(null);

    private EditText feedbackField;

    /**
     * Turning off horizontal scrolling lets the text wrap, and the unbounded max line count lets
     * the field grow with each wrapped line.
     */
    private void configureEditText(EditText editText, int imeOptions) {
        editText.setImeOptions(imeOptions);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);
    }

    private static final void handleSubmit(FeedbackFragment fragment, View view) {
        // TextUtils.isEmpty treats null and zero-length text alike; whitespace-only text counts as
        // non-empty and is sent.
        if (!TextUtils.isEmpty(fragment.feedbackField.getText())) {
            ContextUtils.sendEmailWithDefaults(
                fragment.requireContext(), 
                null, 
                null, 
                fragment.feedbackField.getText().toString(), 
                6, 
                null
            );
            fragment.dismiss();
        } else {
            // Focus comes first so the error shows on the field the user is typing in.
            fragment.feedbackField.requestFocus();
            fragment.feedbackField.setError(fragment.getString(R.string.fbk_empty_msg));
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // ADJUST_RESIZE shrinks the window to the area above the keyboard instead of
                // letting the keyboard cover the sheet.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        // Must be assigned before the click listener can fire, since handleSubmit reads this
        // field.
        this.feedbackField = root.findViewById(R.id.etFeedback);
        this.configureEditText(this.feedbackField, EditorInfo.IME_ACTION_DONE);
        
        ((Button) root.findViewById(R.id.btnSubmitFeedback)).setOnClickListener((v) -> {
            handleSubmit(this, v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_feedback;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
