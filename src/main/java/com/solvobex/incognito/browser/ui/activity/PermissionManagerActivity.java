/*
 * Requests the runtime permissions passed as a string array under "extra-key" and finishes. The
 * static start path only ever sends the notification permission, on API 33+ and when it is not
 * already held. onCreate launches the request at once, and the result callback reduces the grant
 * map to one flag: granted finishes with RESULT_OK, otherwise a rationale dialog or a settings
 * dialog may follow. Dialog button clicks come back as events from a DialogViewModel, subscribed
 * in onStart and cleared in onStop. Each event is routed to whichever listener showRationaleDialog
 * or showSettingsDialog set last. The "dialog" fragment tag links showDialog, the lookup in
 * onCreate and the event filter.
 */
package com.solvobex.incognito.browser.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.solvobex.incognito.browser.ui.helper.AppPreferences;

import app.ui.adddownload.ErrorDialog;

import app.binding.progress.BiometricHelper;
import app.binding.progress.SdkVersionsKt;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import com.solvobex.incognito.browser.R;

public final class PermissionManagerActivity extends BaseActivity {

    /**
     * Single instance handed to the static hasNotificationPermission helper, which needs an
     * instance to reach the private check.
     */
    public static final Companion Companion = new Companion();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Target of forwarded button clicks, replaced before each dialog is shown; while it is null,
     * clicks do nothing.
     */
    private PermissionDialogListener dialogListener;
    /**
     * Permission names read from the intent in onCreate, or an empty list when the extra is
     * missing.
     */
    private List permissions;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ErrorDialog.DialogViewModel dialogViewModel;
    private ErrorDialog rationaleDialog;
    private ErrorDialog dialogStorage;
    private ErrorDialog dialog;
    /**
     * Positive dismisses the dialog and asks again, which can lead back to onPermissionResult and
     * another dialog; negative gives up and finishes.
     */
    private final PermissionDialogListener rationaleListener = new PermissionDialogListener() {
        @Override
        public void onPositive() {
            ErrorDialog errorDialog = dialog;
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            launchPermissionRequest();
        }

        @Override
        public void onNegative() {
            dismissDialogAndFinish();
        }
    };
    /**
     * Positive opens the app's system settings screen and finishes right away, without waiting for
     * the user to come back.
     */
    private final PermissionDialogListener settingsListener = new PermissionDialogListener() {
        @Override
        public void onPositive() {
            BiometricHelper.openAppSettings(PermissionManagerActivity.this);
            dismissDialogAndFinish();
        }

        @Override
        public void onNegative() {
            dismissDialogAndFinish();
        }
    };
    /**
     * Receives the RequestMultiplePermissions result, a map from permission name to whether it was
     * granted.
     */
    private final ActivityResultCallback<Map<String, Boolean>> permissionCallback = result -> handlePermissionResult(result);

    // Reacts to button clicks and display events of the dialog tagged "dialog".
    private final Unit handleDialogEvent(final ErrorDialog.DialogEvent dialogEvent) {
        // Events with another tag, or arriving while no dialog reference is held, fall through
        // without action.
        if (Intrinsics.areEqual(dialogEvent.tag, "dialog") && this.dialog != null) {
            ErrorDialog.DialogAction action = dialogEvent.action;
            if (action == ErrorDialog.DialogAction.POSITIVE_BUTTON_CLICKED) {
                PermissionDialogListener dialogListener = this.dialogListener;
                if (dialogListener != null) {
                    dialogListener.onPositive();
                }
            } else if (action == ErrorDialog.DialogAction.NEGATIVE_BUTTON_CLICKED) {
                PermissionDialogListener dialogListener = this.dialogListener;
                if (dialogListener != null) {
                    dialogListener.onNegative();
                }
            } else if (action == ErrorDialog.DialogAction.DIALOG_SHOWN) {
                // On DIALOG_SHOWN, outside taps are turned off, so the dialog cannot be dismissed
                // that way without a button choice.
                ErrorDialog errorDialog = this.dialog;
                if (errorDialog != null && errorDialog.getDialog() != null) {
                    Dialog shownDialog = errorDialog.getDialog();
                    if (shownDialog != null) {
                        shownDialog.setCanceledOnTouchOutside(false);
                    }
                }
            } else {
                rationaleDialog.dismiss();
                finish();
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /** Asks for the notification permission (API 33+, while not granted). */
    public static void start(BaseActivity activity) {
        Companion.requestNotificationPermission(activity);
    }

    /**
     * Every exit path goes through here, so the close animation is always skipped by passing 0 for
     * both transitions.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * After a denial on API 23+: if any permission still warrants a rationale, explain and offer
     * to retry. Otherwise a request that includes POST_NOTIFICATIONS just finishes, and any other
     * request gets the settings dialog. For example, [POST_NOTIFICATIONS] denied with no rationale
     * simply finishes. Below API 23 a denial also just finishes.
     */
    private final void onPermissionResult(boolean allGranted) {
        if (allGranted) {
            setResult(RESULT_OK);
            finish();
        } else if (SdkVersionsKt.isAtLeastM()) {
            if (shouldShowRationale(this.permissions)) {
                showRationaleDialog();
            } else {
                if (Companion.hasNotificationPermission(Companion, this.permissions)) {
                    finish();
                } else {
                    showSettingsDialog();
                }
            }
        } else {
            if (Companion.hasNotificationPermission(Companion, this.permissions)) {
                finish();
            } else {
                finish();
            }
        }
    }

    private final void dismissDialogAndFinish() {
        ErrorDialog errorDialog = dialog;
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        finish();
    }

    // All requested permissions must be granted for a positive result.
    private void handlePermissionResult(Map map) {
        // Starts true, so an empty map counts as all granted.
        boolean allGranted = true;
        for (Object granted : map.values()) {
            if (!(Boolean) granted) {
                allGranted = false;
                break;
            }
        }
        onPermissionResult(allGranted);
    }

    /**
     * Stops at the first permission that should show a rationale. An empty list gives false.
     */
    private final boolean shouldShowRationale(List list) {
        for (Object permission : list) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, (String) permission)) {
                return true;
            }
        }
        return false;
    }

    private final void showDialog(int messageId, int titleId, int positiveId, int negativeId) {
        // Only one "dialog" fragment may exist at a time. If one is already attached, for example
        // restored after recreation, nothing new is shown and the field keeps the reference found
        // in onCreate.
        if (getSupportFragmentManager().findFragmentByTag("dialog") == null) {
            // The first two ids reach newInstance swapped: titleId goes before messageId.
            ErrorDialog errorDialog = ErrorDialog.newInstance(getString(titleId), getString(messageId), 0, getString(positiveId), getString(negativeId), null, false);
            errorDialog.show(getSupportFragmentManager(), "dialog");
            this.dialog = errorDialog;
        }

    }

    /**
     * The notification counter is increased when the request is launched, not when it is answered,
     * so it counts attempts whether or not they are granted.
     */
    private final void launchPermissionRequest() {
        this.permissionLauncher.launch((String[]) this.permissions.toArray(new String[0]));
        if (Companion.hasNotificationPermission(Companion, this.permissions)) {
            AppPreferences prefs = this.getAppPrefs();
            prefs.setNotifPermissionCounter(prefs.getNotifPermissionCounter() + 1);
        }
    }

    private final void showRationaleDialog() {
        this.dialogListener = this.rationaleListener;
        // Uses the notification-specific rationale text when the list contains POST_NOTIFICATIONS,
        // and the generic text otherwise.
        showDialog(Companion.hasNotificationPermission(Companion, this.permissions) ? R.string.notification_permission_rationale : R.string.permission_rationale, R.string.permission_title, R.string.permission_continue, R.string.permission_not_now);
    }

    private final void showSettingsDialog() {
        this.dialogListener = this.settingsListener;
        showDialog(R.string.permission_settings_message, R.string.permission_title, R.string.permission_continue, R.string.permission_not_now);
    }

    /**
     * Runs on every onStart; each event goes through invokeCallback into handleDialogEvent. The
     * subscription is kept in disposables so that onStop can release it.
     */
    private final void observeDialogEvents() {
        ErrorDialog.DialogViewModel dialogViewModel = this.dialogViewModel;
        final Observable<ErrorDialog.DialogEvent> observable = dialogViewModel.events();
        final Function1<Object, Unit> callback = event -> handleDialogEvent((ErrorDialog.DialogEvent) event);
        Disposable subscription = observable.subscribe(event -> PermissionManagerActivity.invokeCallback(callback, event));
        disposables.add(subscription);
    }

    private static final void invokeCallback(Function1<Object, Unit> callback, Object event) {
        callback.invoke(event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        List requested;
        super.onCreate(bundle);
        String[] requestedArray = getIntent().getStringArrayExtra("extra-key");
        // finish() only schedules the close, so the rest of onCreate still runs with an empty
        // list.
        if (requestedArray == null || (requested = ArraysKt.toList(requestedArray)) == null) {
            finish();
            requested = CollectionsKt.emptyList();
        }
        this.permissions = requested;
        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionCallback);
        this.dialogViewModel = new ViewModelProvider(this).get(ErrorDialog.DialogViewModel.class);
        // Dialog fragments are looked up by tag so that ones recreated by the fragment manager
        // after a configuration change are picked up again.
        this.rationaleDialog = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("rationale_tag");
        this.dialog = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("dialog");
        this.dialogStorage = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("storage_tag");
        // The request is launched on every onCreate, including recreation.
        launchPermissionRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        observeDialogEvents();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the subscription made in onStart, so that dialog events are not handled while the
        // activity is stopped.
        disposables.clear();
        disposables.dispose();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * True when the list contains POST_NOTIFICATIONS. It checks what is requested, not what is
         * granted.
         */
        public static final boolean hasNotificationPermission(Companion companion, List list) {
            return companion.containsNotificationPermission(list);
        }

        // True if the list contains the notification permission.
        private final boolean containsNotificationPermission(List list) {
            for (Object permission : list) {
                if (Intrinsics.areEqual((String) permission, "android.permission.POST_NOTIFICATIONS")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Does nothing if the permission is already held. Otherwise it starts this activity only
         * for the notification permission on API 33+. For example, "android.permission.CAMERA"
         * fails the containment check and nothing is launched.
         */
        private final void requestPermission(String permission, Context context) {
            if (BiometricHelper.hasPermission(context, permission)) {
                return;
            }
            if (containsNotificationPermission(CollectionsKt.listOf(permission)) && SdkVersionsKt.isAtLeastT()) {
                Intent intent = new Intent(context, PermissionManagerActivity.class);
                intent.putExtra("extra-key", new String[]{permission});
                context.startActivity(intent);
            }
        }

        public final void requestNotificationPermission(BaseActivity context) {
            // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so there is nothing to
            // request.
            if (!SdkVersionsKt.isAtLeastT()) {
                return;
            }
            requestPermission("android.permission.POST_NOTIFICATIONS", context);
        }
    }

}
