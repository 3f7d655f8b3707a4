/*
 * Collects detected downloads for the main screen. URLs pass the filters in enqueueUrl into a
 * concurrent queue, and a coroutine on the IO dispatcher drains it, adding each URL either as a
 * direct file (chosen by MIME type) or as an entity from the video downloader. Every change to the
 * download list posts a fresh list copy. The activeRequests counter, pendingCount and
 * isVideoEnabled together decide what toolbarState posts. Separately, resolveDomainUrl maps IPFS,
 * ENS and Unstoppable Domains names to a browsable URL.
 */
package app.download

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attrs.CrashLogger
import app.binding.progress.MimeTypes
import app.binding.progress.UrlUtils
import app.binding.progress.SdkVersionsKt
import app.download2.UrlInfo
import app.download3.DownloadEntity
import app.hls.DownloadMatcher
import app.web.UrlUtilsKt
import com.solvobex.incognito.browser.core.utils.crypto.CryptoDomains
import com.solvobex.incognito.browser.core.utils.crypto.ENSResolverNotFoundException
import com.solvobex.incognito.browser.core.utils.crypto.EnsResolver
import com.solvobex.incognito.browser.core.utils.crypto.URLNotResolvedException
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.unstoppabledomains.resolution.DomainResolution
import com.unstoppabledomains.resolution.Resolution
import com.unstoppabledomains.resolution.naming.service.uns.UNSLocation
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService
import timber.log.Timber
import videodownloader.VideoDownloaderWrapper
import java.util.concurrent.ConcurrentLinkedQueue

class MainActivityViewModel(appContext: Application) : AndroidViewModel(appContext) {
    private val app:Application = appContext

    /**
     * The list of downloads
     */
    private val mutableDownloads = MutableLiveData<List<DownloadEntity>>()
    val downloads: LiveData<List<DownloadEntity>> = mutableDownloads

    // clicked video item position
    var selectedIndex = -1

    private val mutableBottomTools: MutableLiveData<BarType> = MutableLiveData<BarType>(BarType.TOOLS_BAR)
    val bottomTools: LiveData<BarType> = mutableBottomTools

    /**
     * Holds the indicator's visibility and count, starting hidden with zero; both update methods
     * only post when a current value exists.
     */
    val toolbarState = MutableLiveData(DownloadIndicatorState(View.GONE, 0))

    /**
     * Checked once at construction, so a module installed later does not show the indicator until
     * a new view model is created.
     */
    private val isVideoEnabled = (isModuleInstalled(appContext, "video_downloader"))
    init {
        Timber.d("MainActivityviewmodel initialized")
        Timber.d("MainActivityviewmodel -- $isVideoEnabled")
    }

    private fun toIpfsUrl(url: String) = "https://ipfs.io/ipfs/" + url.removePrefix("ipfs://")

    /**
     * the queue of pending urls
     */
    private val pendingUrls = ConcurrentLinkedQueue<String>()

    // Video downloader wrapper
    private var videoDownloader: VideoDownloaderWrapper? = null

    /**
     * Initializes the video downloader when the "video_downloader" module is available
     * @return
     */
    fun initVideoDownloader() = viewModelScope.launch(Dispatchers.IO) {
        // Any failure while creating or updating the downloader is logged and swallowed, so
        // callers never see an exception from this job.
        try {
            if (isModuleInstalled(app, "video_downloader")) {
                // Creates and updates the wrapper only on the first successful call; later calls
                // reuse it without updating again.
                if (videoDownloader == null) {
                    videoDownloader = VideoDownloaderWrapper.getInstance(app)
                    videoDownloader?.updateYoutubeDl()
                }
            } else {
                return@launch
            }
            } catch (e: Exception) {
                Timber.e(e)
            }

    }

    /**
     * Asks Play Core's split install manager for the set of installed dynamic feature modules and
     * checks for the given name.
     */
    fun isModuleInstalled(context: Context, name: String): Boolean {
        val manager = SplitInstallManagerFactory.create(context)
        return manager.installedModules.contains(name)
    }


    // number of URLs being processed, -1 before the first one
    private var activeRequests = -1
    /**
     * Rises when addDownloadItem accepts an entity and falls in removeDownload; it is the count
     * sent by updateToolbarVisibility.
     */
    private var pendingCount = 0
    /**
     * URL being processed, with any trailing slash removed; enqueueUrl rejects a URL equal to it,
     * and addDownloadItem clears it.
     */
    private var currentPath:String? = null

    private suspend fun resolveUnstoppableDomain(url: String): String {
        //unstoppable domain resolver
        val resolution: DomainResolution =
            Resolution.builder().unsProviderUrl(UNSLocation.Layer1, "https://cloudflare-eth.com")
                .unsProviderUrl(
                    UNSLocation.Layer2,
                    "https://polygon-mainnet.g.alchemy.com/v2/YOUR_ALCHEMY_API_KEY"
                )
                .znsProviderUrl("https://api.zilliqa.com").build()
        var data = ""

        // Records are tried in this order and the first key that resolves without an exception
        // wins, so an IPFS hash takes priority over DNS and redirect records.
        val keys =
            listOf(
                "dweb.ipfs.hash",
                "ipfs.html.value",
                "dns.A",
                "dns.CNAME",
                "browser.redirect_url",
                "ipfs.redirect_domain.value"
            )
        for (key in keys) {
            try {
                var record = resolution.getRecord(url, key)
                when (key) {
                    "dweb.ipfs.hash",
                    "ipfs.html.value" -> {
                        // IPFS hash records are passed through CryptoDomains.decode instead of being
                        // returned raw.
                        data = com.solvobex.incognito.browser.core.utils.crypto.CryptoDomains.decode(record)
                    }
                    "dns.A",
                    "dns.CNAME" -> {
                        // The record is split into several entries and pickCname chooses one; if
                        // none fits, the exception sends the loop on to the next key.
                        val records: Array<String> = com.solvobex.incognito.browser.core.utils.crypto.CryptoDomains.splitRecords(record).toTypedArray()
                        val cname: String =
                            com.solvobex.incognito.browser.core.utils.crypto.EnsResolver.pickCname(records)
                                ?: throw Exception("Could not find the dns.CNAME")
                        data = cname
                    }
                    else -> {
                        data = record
                    }
                }
                // Stops at the first successful key, even when it produced an empty string; that
                // case still ends in the exception below.
                break
            } catch (e: Exception) {
                val errorMsg = "Could not resolved crypto domain: ${url}" + "\tError: ${e.message}"
                CrashLogger.instance.recordException(errorMsg)
                // Sentry
                SentryLogcatAdapter.d("MainActivityViewModel", "unstoppableResolver: could not resolve $url for key: $key\nError: ${e.message}")
                // Clears any partial result so a failed key never leaks into the final value.
                data = ""
            }
        }
        // Reached with an empty result only when every key failed or the winning key was empty,
        // e.g. all six lookups throwing.
        if (data.isEmpty()) {
            //couldn't resolve
            throw URLNotResolvedException("Could not resolve: $url")
        }
        return data
    }


    /**
     * Updates the indicator toolbar and stores the active request count
     * @param count
     */
    private fun updateActiveRequests(count: Int) {
        // Visibility is computed from the new count before it is stored: going from -1 to 0 shows
        // the indicator, and going back to -1 hides it.
        updateToolbarVisibility(count)
        activeRequests = count
    }

    /**
     * Indicator toolbar visiblity
     * @param count
     */
    private fun updateToolbarVisibility(count: Int) {
        // Second field is pendingCount, not the passed count, so this only changes visibility
        // alongside the current number of added items.
        toolbarState.value?.let { current ->
            toolbarState.postValue(current.copy(
                if (isVideoEnabled &&  count > -1) View.VISIBLE else View.GONE,
                pendingCount
            ))
        }
    }

    /**
     * Keeps visibility tied to the stored activeRequests while replacing the shown number with the
     * given list size.
     */
    private fun updateToolbarCount(count: Int) {
        toolbarState.value?.let { current ->
            toolbarState.postValue(current.copy(
                if (isVideoEnabled &&  activeRequests != -1) View.VISIBLE else View.GONE,
                count
            ))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops queued URLs so nothing is left to poll once the scope is cancelled.
        pendingUrls.clear()
    }



    fun startDownloadWorker() {
        viewModelScope.launch(Dispatchers.IO) {
            // Drains the queue one url at a time. Whatever a url turns out to be, the worker moves
            // on to the next queued url.
            while (pendingUrls.isNotEmpty()) {
                // poll can return null if another consumer emptied the queue after the isNotEmpty
                // check; the job then ends.
                val url = pendingUrls.poll() ?: return@launch
                try {
                    // Recorded before the duplicate check so enqueueUrl rejects the same address
                    // while it is being examined.
                    currentPath = url.removeSuffix("/")
                    val currentList = downloads.value ?: emptyList()
                    // URLs already in the list are skipped before the counter moves, so they never
                    // show the indicator.
                    val isDuplicate = DownloadMatcher.containsUrl(currentList, url)

                    if (isDuplicate) {
                        continue
                    }
                    // Each examined URL raises the counter by one and every exit path below lowers
                    // it again, e.g. -1 to 0 during the check and back to -1 after.
                    updateActiveRequests(activeRequests + 1)

                    // 1. Check if it's a direct file
                    val urlInfo = runBlocking { UrlInfo(url) }
                    // Direct files are taken as-is with the detected MIME type and user agent;
                    // only non-downloadable types reach the video downloader.
                    if (MimeTypes.isDownloadable(urlInfo.mimeType)) {
                        val entity = DownloadEntity.create(url, urlInfo.mimeType, urlInfo.userAgent)
                        addDownloadItem(entity)
                        updateActiveRequests(activeRequests - 1)
                        continue
                    }

                    // 2. Check if the video downloader can handle it
                    val downloader = VideoDownloaderWrapper.getInstance(app)
                    val videoEntity = downloader?.getEntity(url)
                        if (videoEntity != null) {
                            addDownloadItem(videoEntity)
                            updateActiveRequests(activeRequests - 1)
                            continue
                        }

                    // Neither check matched, so the URL is dropped after releasing its count.
                    updateActiveRequests(activeRequests - 1)
                    continue
                } catch (e: Exception) {
                    // Failures in detection release the count and the loop continues with the next
                    // queued URL.
                    updateActiveRequests(activeRequests - 1)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Queues a url for download detection
     * @param url
     */
    fun enqueueUrl(url: String?) {
        // Filters run cheapest first: null, blank or about:blank pages, devices below Android M,
        // search engine result pages, then the URL already being processed.
        if (url == null) return
        if (UrlUtilsKt.isBlankOrAboutBlank(url)) return
        if (!SdkVersionsKt.isAtLeastM()) return

        if (UrlUtils.helper.isSearchEngineUrl(url)) return

        if (currentPath == url.removeSuffix("/")) return

        if (pendingUrls.contains(url)) return
        pendingUrls.add(url)
        // A new worker starts only when none is counted as active (-1, idle); otherwise the running
        // loop polls the url.
        if (activeRequests < 0)  startDownloadWorker()
    }



    /**
     * index must be within the current list; it is read from the last delivered value, not from a
     * still-pending post.
     */
    fun removeDownloadAt(index: Int) {
        val currentList = downloads.value
        if (currentList != null) {
            val item = currentList[index]
            if (item != null) {
                removeDownload(item)
            }
        }
    }

    fun removeDownload(entity: DownloadEntity) {
        val currentList = downloads.value
        if (currentList != null) {
            val modifiedList = currentList.toMutableList()
            modifiedList.remove(entity)
            mutableDownloads.postValue(modifiedList)
            updateToolbarCount(modifiedList.size)
            // Mirrors the increment in addDownloadItem so the toolbar's pending number tracks
            // items removed by the user.
            pendingCount--
        }
    }

    fun setBottomTools(bottomTools: BarType) {
        mutableBottomTools.postValue(bottomTools)
    }

    private fun addDownloadItem(entity: DownloadEntity) {
        // Clearing the path lets the same address be enqueued again after an item is added.
        currentPath = null
        val currentList = downloads.value
        // Use a new List instance to trigger LiveData update
        val modifiedList = currentList?.toMutableList() ?: mutableListOf()
        // A duplicate leaves the list, pendingCount and LiveData untouched.
        val isDuplicate = DownloadMatcher.isDuplicate(modifiedList, entity)

        if (isDuplicate) {
            return
        } else {
            pendingCount++
            modifiedList.add(entity)
            mutableDownloads.postValue(modifiedList)
        }


    }

    fun replaceDownload(entity: DownloadEntity) {
        val currentList = downloads.value
        if (currentList != null) {
            val modifiedList : MutableList<DownloadEntity> = currentList.toMutableList()
            // entity must already be in the list; indexOf returns -1 otherwise and the assignment
            // throws.
            val position = modifiedList.indexOf(entity)
            modifiedList[position] = entity
            mutableDownloads.postValue(modifiedList)
        }
    }


    /**
     * Runs on the IO dispatcher because every branch except IPFS does network lookups; failures
     * surface as exceptions rather than a null or empty result.
     */
    suspend fun resolveDomainUrl(url: String?): String = withContext(Dispatchers.IO) {
        // IPFS URIs need no lookup and are returned as gateway URLs immediately.
        if (CryptoDomains.isIpfsUrl(url)) {
            return@withContext toIpfsUrl(url!!)
        }

        // Any name that is not an Unstoppable Domain is treated as ENS and resolved over Web3j
        // against the default resolver endpoint.
        if (!CryptoDomains.isUnstoppableDomain(url)) {
            // this is an ens name, resolve it through the ENS resolver
            val resolverUrl: String = try {
                EnsResolver.defaultUrl()
            } catch (e: ENSResolverNotFoundException) {
                val errorMsg = "Could not find active resolver"
                CrashLogger.instance.recordException(errorMsg)
                throw Exception(errorMsg)
            }
            val web3j = Web3j.build(HttpService(resolverUrl))
            val ensResolver = EnsResolver(web3j)
            try {
                // Reads the name's "url" text record; a blank value is turned into
                // URLNotResolvedException so it takes the address fallback below.
                val dnsString = ensResolver.resolveText(url!!, "url")!!
                if (!dnsString.isBlank() && dnsString.isNotEmpty()) {
                    return@withContext dnsString
                } else {
                    throw URLNotResolvedException("DNS String is empty")
                }
            } catch (ex: URLNotResolvedException) {
                val errorMsg = "Could not resolve ENS: $url"
                CrashLogger.instance.recordException(errorMsg)
                // try to resolve the contract address and return a etherscan url
                try {
                    val address = ensResolver.resolveAddress(url!!)
                    return@withContext "https://etherscan.io/address/" + address
                } catch (fex: Exception) {
                    fex.printStackTrace()
                    val errorMsg = "Could not find wallet address for: $url"
                    CrashLogger.instance.recordException(errorMsg)
                    throw Exception("Could not resolve: $url\n${fex.message}")
                }
            }
        } else {
            // try the unstoppable domains
            return@withContext resolveUnstoppableDomain(url!!)
        }
    }

}
