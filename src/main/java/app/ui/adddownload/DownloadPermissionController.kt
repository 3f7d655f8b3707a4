/*
 * Asks for the notification permission on Android 13 and later through an error-style dialog, and
 * reacts to that dialog's events. On creation the controller picks up a dialog already restored
 * under its tag, then subscribes to the activity's dialog view model. Events are filtered by tag:
 * a positive click opens the permission manager screen, a shown event lets outside touches cancel
 * the dialog, and any other action dismisses it.
 */
package app.ui.adddownload

import android.Manifest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.progress.BiometricHelper
import app.binding.progress.SdkVersionsKt.isAtLeastT
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.ui.activity.PermissionManagerActivity
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch

class DownloadPermissionController(private val activity: BaseActivity) {
    private var dialog: ErrorDialog? = null
    /**
     * Taken from the activity's ViewModelStore, so controllers built on the same activity get the
     * same instance.
     */
    private val viewModel: ErrorDialog.DialogViewModel =
        ViewModelProvider(activity)[ErrorDialog.DialogViewModel::class.java]
    private var disposable: Disposable? = null

    init {
        // After recreation the restored dialog is found here, so handleDialogEvent's null check
        // passes without calling showPermissionDialog again.
        dialog = activity.supportFragmentManager.findFragmentByTag(DOWNLOAD_PERMISSION_DIALOG_TAG) as ErrorDialog?
        subscribeToPermissionEvents()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun subscribeToPermissionEvents() {
        // An error or completion of the stream dismisses any open dialog.
        disposable = viewModel.events()
            .doOnError { logError(it) }
            .subscribe(
                { handleDialogEvent(it) },
                { dismissDialog() },
                { dismissDialog() }
            )
        // The view model outlives a recreated activity: this controller's subscription ends with
        // its own activity.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable?.dispose()
        })
    }

    private fun logError(e: Throwable) = e.printStackTrace()

    private fun handleDialogEvent(event: ErrorDialog.DialogEvent) {
        // Ignores events for other tags and events that arrive before this controller knows of a
        // dialog.
        if (event.tag == DOWNLOAD_PERMISSION_DIALOG_TAG && dialog != null) {
            when (event.action) {
                ErrorDialog.DialogAction.POSITIVE_BUTTON_CLICKED -> PermissionManagerActivity.start(activity)
                ErrorDialog.DialogAction.DIALOG_SHOWN -> {
                    dialog?.dialog?.setCanceledOnTouchOutside(true)
                }

                else -> {
                    dismissDialog()
                }
            }
        }
    }

    fun showPermissionDialog() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33, so older devices never see
        // the dialog.
        if (!isAtLeastT()) return
        if (!BiometricHelper.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // Only ask on the first launch and on every tenth one after that
            if (activity.appPrefs.openCounter != 1 && activity.appPrefs.openCounter % 10 != 0) {
                return
            }
            // While isActive is true, no further dialog is offered.
            if (activity.isActive) {
                return
            }

            try {
                // Stops a second copy from being shown while one is already attached.
                if (activity.supportFragmentManager.findFragmentByTag(DOWNLOAD_PERMISSION_DIALOG_TAG) == null) {
                    val frag = ErrorDialog.newInstance(
                        activity.getString(R.string.error_download),
                        activity.getString(R.string.permission_needed_to_download),
                        0,
                        activity.getString(R.string.ok),
                        activity.getString(R.string.cancel),
                        null,
                        true
                    )
                    // isActive is set only after show has run inside the lifecycle coroutine.
                    activity.lifecycleScope.launch {
                        frag.show(activity.supportFragmentManager, DOWNLOAD_PERMISSION_DIALOG_TAG)
                        activity.isActive = true
                    }
                    dialog = frag
                    // Cancelling disposes the event subscription, so this controller handles no
                    // later dialog events.
                    dialog?.setOnCancelListener {
                        disposable?.dispose()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * The same tag is used to look up, show and filter the dialog.
         */
        private const val DOWNLOAD_PERMISSION_DIALOG_TAG = "DownloadPermissionDialogTag"
    }
}
