/*
 * Builds an AlertDialog from arguments kept in the fragment's Bundle and reports every button
 * press, show and cancel as a DialogEvent. The events pass through a PublishSubject in a ViewModel
 * scoped to the host activity, so a subscriber there learns which dialog, by fragment tag, did
 * what. Call order matters: newInstance sets the arguments, onCreate fetches the view model, and
 * only after that can onCreateDialog and the listeners send.
 */
package app.ui.adddownload;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A message dialog (title, message, icon, up to three buttons). What the user does goes to the
 * activity's DialogViewModel as a DialogEvent carrying this dialog's tag.
 */
public class ErrorDialog extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ICON = "icon";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String NEUTRAL = "neutral";

    public enum DialogAction { POSITIVE_BUTTON_CLICKED, NEGATIVE_BUTTON_CLICKED, NEUTRAL_BUTTON_CLICKED, DIALOG_SHOWN, DIALOG_CANCELLED }

    public static class DialogEvent {
        public final String tag;
        public final DialogAction action;

        public DialogEvent(String tag, DialogAction action) {
            this.tag = tag;
            this.action = action;
        }
    }

    /** Carries the events of the activity's dialogs to whoever subscribes. */
    public static class DialogViewModel extends ViewModel {
        /**
         * PublishSubject replays nothing: an event sent while no one subscribes is lost, and a
         * late subscriber sees only later events.
         */
        private final PublishSubject<DialogEvent> events = PublishSubject.create();

        public Observable<DialogEvent> events() {
            return events;
        }

        public void sendEvent(DialogEvent event) {
            events.onNext(event);
        }
    }

    private DialogViewModel viewModel;
    private DialogInterface.OnCancelListener onCancelListener;

    /** icon 0 shows none; a null title, negative or neutral text leaves that part out. */
    public static ErrorDialog newInstance(String title, String message, int icon, String positiveText,
                                          String negativeText, String neutralText, boolean cancelable) {
        ErrorDialog dialog = new ErrorDialog();
        // Kept in arguments rather than fields, because a recreated fragment is built by the
        // no-argument constructor and gets its arguments back.
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putInt(ICON, icon);
        args.putString(POSITIVE, positiveText);
        args.putString(NEGATIVE, negativeText);
        args.putString(NEUTRAL, neutralText);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every dialog of that activity shares one view model and one
        // event stream.
        viewModel = new ViewModelProvider(requireActivity()).get(DialogViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), (d, which) -> send(DialogAction.POSITIVE_BUTTON_CLICKED));
        if (args.getInt(ICON) != 0) builder.setIcon(args.getInt(ICON));
        if (args.getString(NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE), (d, which) -> send(DialogAction.NEGATIVE_BUTTON_CLICKED));
        }
        if (args.getString(NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(NEUTRAL), (d, which) -> send(DialogAction.NEUTRAL_BUTTON_CLICKED));
        }
        AlertDialog dialog = builder.create();
        // Sent each time the dialog window shows, so a dialog recreated after rotation reports
        // DIALOG_SHOWN again.
        dialog.setOnShowListener(d -> send(DialogAction.DIALOG_SHOWN));
        return dialog;
    }

    /** Also told when the user cancels the dialog (back, or a tap outside). */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // A plain field that is not saved; a dialog rebuilt after a configuration change has no
        // listener until this is called again.
        onCancelListener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Button presses dismiss rather than cancel, so this runs only on a cancel; the local
        // listener hears it before the event goes out.
        super.onCancel(dialog);
        if (onCancelListener != null) onCancelListener.onCancel(dialog);
        send(DialogAction.DIALOG_CANCELLED);
    }

    private void send(DialogAction action) {
        // getTag() is the tag given to show(). Dialogs shown under one tag cannot be told apart,
        // and a dialog shown without a tag sends null.
        viewModel.sendEvent(new DialogEvent(getTag(), action));
    }
}
