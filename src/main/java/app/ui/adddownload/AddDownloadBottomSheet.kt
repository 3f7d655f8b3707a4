/*
 * Bottom sheet that takes a download's URL and parameters, asks the shared view model to fetch the
 * target, and then submits the download. Launch parameters arrive as a parcelable argument and are
 * copied into the view model's params in onCreate. Fetch states observed from the view model drive
 * loading, errors and submission. The save button either queues a fetch or submits, depending on
 * that state. Download results are observed only once a submit starts, and end in a toast, an
 * error dialog or a toast with dismissal.
 */
package app.ui.adddownload

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.attrs.AnalyticsLogger
import app.base.BaseActivity
import app.binding.AddUrlBindingBase
import app.binding.progress.BiometricHelper
import app.binding.progress.UrlUtils
import app.download.AddDownloadViewModel
import app.download.AddDownloadViewModel.FetchState
import app.download.AddDownloadViewModel.FetchStatus
import app.download.AddInitParams
import app.download.DialogType
import app.download.Result
import com.solvobex.incognito.browser.NewDownloadActivity
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.core.exception.HttpException
import com.solvobex.incognito.browser.core.exception.NormalizeUrlException
import com.solvobex.incognito.browser.core.exception.SpaceFullException
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import videodownloader.DownloadLocation

/**
 * Callers should build instances through createEmpty or createWithParams, because onCreate calls
 * requireArguments and so needs an arguments bundle.
 */
class AddDownloadBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: AddUrlBindingBase
    private lateinit var viewModel: AddDownloadViewModel
    /**
     * Called from onDismiss on every dismissal, including the one after a successful add.
     */
    private var dismissListener: NewDownloadActivity.OnFinishListener? = null
    /**
     * Set in onCreate and read by validateInput; other methods call getContext() instead.
     */
    private var context: Context? = null
    /**
     * Stays null when the argument is missing, fails to parse, or has been cleared by an earlier
     * onCreate.
     */
    private var initParams: AddInitParams? = null
    private val initParamsKey = "init_params"
    private val errorDialogTag = "create_file_error_dialog"
    /**
     * Holds the listener only in this field, so a sheet recreated by the system has no listener
     * until this is called again.
     */
    fun setDismissListener(onDismissClickListener: NewDownloadActivity.OnFinishListener) {
        dismissListener = onDismissClickListener
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates through the activity instead of the passed-in inflater, with no parent; binding
        // needs viewModel, which onCreate has already set because onCreate runs before
        // onCreateView.
        val inflater = LayoutInflater.from(activity)
        this.binding =
            DataBindingUtil.inflate(inflater, R.layout.add_download_bottom_sheet, null, false)
        binding.viewModel = this.viewModel
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * Runs after super so the listener fires once the dialog is torn down.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        dismissListener?.onFinish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.context = requireContext()
        viewModel = ViewModelProvider(this).get(AddDownloadViewModel::class.java)
        // API 33 and later use the typed getParcelable overload; older versions use the untyped
        // call and a cast. Any exception leaves initParams null, so nothing is populated.
        initParams = try {
            if (Build.VERSION.SDK_INT >= 33) {
                requireArguments().getParcelable(initParamsKey, AddInitParams::class.java)
            } else {
                requireArguments().getParcelable(initParamsKey) as AddInitParams?
            }
        } catch (e: Exception) {
            e.printStackTrace()
             null
        }
        // Clears the argument after reading it, so a recreated sheet gets null and does not
        // overwrite the params the view model has kept.
        requireArguments().putParcelable(initParamsKey, null)
        initParams?.let {
            populateFromParams(it)
        }
    }

    /**
     * Does not touch fileNameLayout, so its error stays until validateFileName passes.
     */
    private fun clearErrors() {
        binding.urlLayout.isErrorEnabled = false
        binding.urlLayout.error = null
        binding.errorText.visibility = View.GONE
        binding.errorText.text = ""
    }

    private fun bindListeners() {
        // Any edit to the URL or file name clears the URL and errorText errors; the file name
        // error stays, as clearErrors documents.
        binding.urlInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                clearErrors()
            }
        })
        binding.fileNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                clearErrors()
            }
        })
        // The long-press target is buttonRow, but the copied text comes from urlSummaryText.
        binding.buttonRow.setOnLongClickListener { view: View -> onLongClick(view) }
        binding.saveButton.setOnClickListener { view: View -> onClick(view) }
        // LiveData hands the observer its current value when it attaches, so a FETCHING state set
        // in populateFromParams shows the loader as soon as the view exists.
        viewModel.fetchState.observe(this) { state: FetchState ->
            handleFetchState(
                state
            )
        }
    }

    /**
     * Returns true so the long click is consumed.
     */
    private fun onLongClick(view: View): Boolean {
        binding.urlSummaryText.requestFocus()
        val context = requireContext()
        BiometricHelper.copyToClipboard(context, binding.urlSummaryText.text.toString())
        return true
    }

    private fun onClick(view: View) {
        // Does nothing when there is no state yet. FETCHING and any other status fall to else, so
        // taps during a fetch are ignored.
        viewModel.fetchState.value?.let {
            when (it.status) {
                FetchStatus.UNKNOWN,
                FetchStatus.FETCHED,
                FetchStatus.ERROR -> addIfValid()
                // FETCHED_BUT_WAIT comes only from handleFetchState for external intents, so this
                // tap is the user's confirmation.
                FetchStatus.FETCHED_BUT_WAIT -> submitDownload()
                else -> {}
            }
        }
    }

    private fun handleFetchState(fetchState: FetchState) {
        when (fetchState.status) {
            // Fires each time the state becomes UNKNOWN, including the value delivered when the
            // observer attaches.
            FetchStatus.UNKNOWN -> autoAddIfPreferred()
            FetchStatus.FETCHING -> showLoading()
            FetchStatus.FETCHED -> {
                Log.d("AddDownloadViewModel", "initLayoutView: FETCHED")
                hideLoading()
                // External intents wait for the user to confirm before the download starts. The
                // view model's type, as initParams is null in a recreated sheet.
                if (viewModel.params.dialogType == DialogType.EXTERNAL_INTENT) {
                    // Reassigning the state re-enters this method, where FETCHED_BUT_WAIT hits
                    // else. The sheet then waits for onClick.
                    viewModel.fetchState.value = FetchState(FetchStatus.FETCHED_BUT_WAIT)
                } else {
                    // Every other dialog type submits on its own 500 ms after the fetch completes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        this.submitAfterDelay()
                    }, 500)
                }
            }

            FetchStatus.ERROR -> {
                hideLoading()
                // A null error just clears the shown errors; see showError.
                showError(fetchState.error)
            }
            else -> {}
        }
    }

    private fun submitAfterDelay() {
        this.submitDownload()
    }


    /**
     * Copies every launch field into the shared view model params, which outlive recreation, then
     * fixes the fields the launch does not choose.
     */
    private fun populateFromParams(params: AddInitParams) {
        Log.d(TAG, "What we got in intent: $params")
        viewModel.params.url = params.url
        viewModel.params.dialogType = params.dialogType
        // A data: URL always gets the "image/blob" MIME type, whatever the caller passed.
        viewModel.params.mimeType =
            if (params.url?.startsWith("data:") == true) "image/blob" else params.mimeType
        viewModel.params.fileName = params.fileName
        viewModel.params.description = params.description
        // A null contentLength leaves totalBytes at the view model's value.
        params.contentLength?.let {
            viewModel.params.totalBytes = it.toLong()
        }
        val userAgent = params.userAgent
        // The fallback casts the host to BaseActivity, so it throws ClassCastException in any
        // other activity when userAgent is null.
        viewModel.params.userAgent = userAgent ?: (
                requireActivity() as BaseActivity
                ).appPrefs.getUserAgent()
        viewModel.params.dirPath = DownloadLocation.downloadDir()
        viewModel.params.unmeteredConnectionsOnly = params.unmeteredConnectionsOnly
        viewModel.params.retry = params.retry
        viewModel.params.replaceFile = params.replaceFile
        viewModel.params.numPieces = 16
        // Runs after dialogType is copied, so a null URL always ends up as ADD_NEW_URL in the view
        // model.
        if (params.url == null) {
            viewModel.params.dialogType = DialogType.ADD_NEW_URL
        }
        // Reads the incoming params, not the view model. An EXTERNAL_INTENT with a null URL still
        // enters FETCHING and calls addIfValid after 500 ms, even though the view model type is
        // now ADD_NEW_URL.
        if (params.dialogType == DialogType.EXTERNAL_INTENT) {
            viewModel.fetchState.value =
                FetchState(FetchStatus.FETCHING)
            Handler(Looper.getMainLooper()).postDelayed({
                this.addAfterDelay()
            }, 500)
        }
    }

    private fun addAfterDelay() {
        this.addIfValid()
    }

    private fun hideLoading() {
        binding.progressBar.hide()
    }

    /**
     * Clears the shown errors before showing the loader, so an old message does not stay next to a
     * new fetch.
     */
    private fun showLoading() {
        this.resetStatus()
        binding.progressBar.show()
    }


    private fun observeDownloadResult() {
        // One observer however often the user submits.
        viewModel.downloadResult.removeObservers(this)
        viewModel.downloadResult.observe(this) { result: Result ->
            this.handleDownloadEvent(result)
        }
    }

    private fun handleDownloadEvent(result: Result) {
        // Only Success dismisses the sheet; InProgress brings the loader back.
        when (result) {
            is Result.Success -> {
                showAddedToast()
            }

            is Result.Error -> {
                // IOException is tested first, so any exception that is also an IOException gets
                // the storage dialog. Exceptions matching no branch show nothing.
                when (val exception = result.exception) {
                    is IOException -> {
                        showStorageError()
                    }

                    is SpaceFullException -> {
                        showSpaceFullError()
                    }

                    is NormalizeUrlException -> {
                        showInvalidUrlError()
                    }
                }
            }


            is Result.InProgress -> {
                showLoading()
            }
        }
    }

    private fun showStorageError() {
        // fragmentManager is null when the fragment is not attached, and then no dialog is shown.
        val fragmentManager = this.fragmentManager ?: return
        // Shares errorDialogTag with the invalid URL dialog, so only one of the two can be open at
        // a time.
        if (fragmentManager.findFragmentByTag(errorDialogTag) == null) {
            val message =
                getString(R.string.create_file_error_msg)
            val title =
                getString(R.string.create_file_error)
            val ok = getString(R.string.ok)

            val errorDialog =
                ErrorDialog.newInstance(title, message, 0, ok, null, null, true)
            errorDialog.show(fragmentManager, errorDialogTag)
        }
    }

    private fun showError(throwable: Throwable?) {
        if (throwable == null) {
            resetStatus()
            return
        }
        // HttpException is matched before the general IOException branch, so it keeps its own
        // message. For example, statusCode 404 formats http_error_message with 404, while a status
        // of 0 or below falls back to the exception message.
        val errorMessage = when (throwable) {
            is MalformedURLException -> String.format(
                getString(R.string.download_malformed_exception),
                throwable.message
            )

            is ConnectException -> String.format(
                getString(R.string.error_occurred_message),
                getString(R.string.could_not_connect_message)
            )

            is HttpException -> {
                if (throwable.statusCode > 0) {
                    String.format(
                        getString(R.string.http_error_message),
                        throwable.statusCode
                    )
                } else
                    String.format(
                        getString(R.string.error_occurred_message),
                        throwable.message
                    )
            }

            is IOException -> String.format(
                getString(R.string.read_response_exception),
                throwable.message
            )

            else -> String.format(
                getString(R.string.error_occurred_message),
                throwable.message
            )
        }
        showUrlError(errorMessage)
        // Throws if the view has no ok_button, because of the non-null assertion.
        requireView().findViewById<Button>(R.id.ok_button)!!.isEnabled = true
    }

    private fun showSpaceFullError() {
        // Both sizes come from the view model params. The template gets the available space first
        // and the required size second.
        val requiredBytesString =
            Formatter.formatFileSize(activity, viewModel.params.totalBytes)
        val availableBytesString =
            Formatter.formatFileSize(activity, viewModel.params.storageFreeSpace)
        // Uses requireContext here, but shows the toast only if getContext() is non-null.
        val message = requireContext().getString(R.string.not_enough_space_message)
        getContext()?.let {
            Toast.makeText(
                it, String.format(message, availableBytesString, requiredBytesString),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    private fun showInvalidUrlError() {
        val fragmentManager = this.fragmentManager ?: return
        if (fragmentManager.findFragmentByTag(errorDialogTag) == null) {
            val message =
                getString(R.string.invalid_url_message)
            val title =
                getString(R.string.create_file_error)
            val ok = getString(R.string.ok)

            val errorDialog =
                ErrorDialog.newInstance(title, message, 0, ok, null, null, true)
            errorDialog.show(fragmentManager, errorDialogTag)
        }
    }

    /**
     * One sink for both fetch errors and the empty-input message from validateInput.
     */
    private fun showUrlError(message: String) {
        // Uses the view model's dialog type (kept when the sheet is recreated). ADD_NEW_URL shows
        // the error under the URL field and re-enables it; other types show it in errorText.
        if (viewModel.params.dialogType == DialogType.ADD_NEW_URL) {
            binding.urlLayout.isErrorEnabled = true
            binding.urlLayout.error = message
            binding.urlLayout.requestFocus()
            binding.urlInput.isEnabled = true
        } else {
            binding.errorText.visibility = View.VISIBLE
            binding.errorText.text = message
        }
    }

    private fun submitDownload() {
        AnalyticsLogger.logEvent("AddDownloadBottomSheet addDownload: ${viewModel.params.url}")
        // The file name goes through validateFileName. A null name stops the submit without
        // showing any error.
        if (!validateFileName(viewModel.params.fileName)) return
        // The observer is attached before startDownload, so results from this submit reach
        // handleDownloadEvent.
        this.observeDownloadResult()
        viewModel.startDownload()

    }


    /**
     * Checks the name in the view model params, not the file name field's text. For example, ""
     * sets the empty-name error, "a/b.mp4" sets the invalid-name error, and "b.mp4" clears both
     * and passes.
     */
    private fun validateFileName(fileName: String?): Boolean {
        if (fileName == null) return false
        if (TextUtils.isEmpty(fileName)) {
            binding.fileNameLayout.isErrorEnabled = true
            binding.fileNameLayout.error = getContext()?.getString(R.string.empty_file_name_message)
            binding.fileNameLayout.requestFocus()
            return false
        }

        if (fileName.contains('/')) {
            val msgTemplate = getContext()?.getString(R.string.invalid_file_name_message)
            binding.fileNameLayout.isErrorEnabled = true
            // If the context is null, the error stays enabled but no text is set; the check still
            // fails.
            msgTemplate?.format(UrlUtils.shortUrl(fileName))?.let {
                binding.fileNameLayout.error = it
            }
            binding.fileNameLayout.requestFocus()
            return false
        } else {
            binding.fileNameLayout.isErrorEnabled = false
            binding.fileNameLayout.error = null
        }
        return true
    }

    /**
     * The argument is the URL field's text, whatever the parameter's name says. It is only checked
     * for emptiness, and any parsing is left to the view model.
     */
    private fun validateInput(fileName: Editable?): Boolean {
        if (fileName == null) return false
        if (TextUtils.isEmpty(fileName)) {
            context?.getString(R.string.empty_input_message)?.let { showUrlError(it) }
            return false
        }
        clearErrors()
        return true
    }

    /**
     * Runs only when the params hold a URL and the auto-add preference is on; the preference
     * defaults to false.
     */
    private fun autoAddIfPreferred() {
        if (!TextUtils.isEmpty(viewModel.params.url)) {
            val autoAdd =
                viewModel.prefs.getBoolean(getString(R.string.pref_key_auto_add_download), false)
            if (autoAdd) {
                addIfValid()
            }
        }
    }

    private fun showAddedToast() {
        getContext()?.let {
            val toast = String.format(
                getString(R.string.toast_added),
                viewModel.params.fileName
            )
            Toast.makeText(it, toast, Toast.LENGTH_SHORT).show()
        }

        // Dismisses even when there is no context for the toast, which also fires dismissListener
        // through onDismiss.
        dismiss()
    }

    /**
     * Checks only the URL field. The file name is checked later, in submitDownload.
     */
    private fun addIfValid() {
        if (!validateInput(binding.urlInput.text)) return
        viewModel.addToQueue()
    }

    /**
     * Currently only clears the errors.
     */
    private fun resetStatus() {
        this.clearErrors()
    }

    fun showInManager(fragmentManager: FragmentManager) {
        // Skips the show when the sheet is already added, or when the manager's state is saved,
        // since committing after that throws IllegalStateException.
        if (isAdded) {
            return
        }
        if (fragmentManager.isStateSaved) {
            return
        }
        // TAG doubles as the fragment tag and the log tag.
        fragmentManager.beginTransaction().add(this, TAG)
            .setPrimaryNavigationFragment(this).commit()
        AnalyticsLogger.logEvent("AddDownloadBottomSheet show")
    }

    companion object {
        private const val TAG = "DOWNLOAD_TESTING"

        /**
         * The template has a null URL, so populateFromParams switches its dialog type to
         * ADD_NEW_URL and no fetch starts on its own.
         */
        fun createEmpty(): AddDownloadBottomSheet {
            val addDownloadBottomSheet = AddDownloadBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable(addDownloadBottomSheet.initParamsKey, AddInitParams(null, null, null, null, null, null, null, false, false, false, null, 2047, null))
            addDownloadBottomSheet.arguments = bundle
            return addDownloadBottomSheet
        }

        /**
         * The params are stored as-is and read back in onCreate; their dialogType picks between
         * the external confirmation flow and auto-submission.
         */
        fun createWithParams(initParams: AddInitParams): AddDownloadBottomSheet {
            val addDownloadBottomSheet = AddDownloadBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable(addDownloadBottomSheet.initParamsKey, initParams)
            addDownloadBottomSheet.arguments = bundle
            return addDownloadBottomSheet
        }
    }


}
