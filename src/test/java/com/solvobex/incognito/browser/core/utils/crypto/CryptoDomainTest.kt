package com.solvobex.incognito.browser.core.utils.crypto

import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.solvobex.incognito.browser.App
import com.solvobex.incognito.browser.idleUntil
import com.solvobex.incognito.browser.resetBrowser
import com.solvobex.incognito.browser.startBrowser
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Bytes32
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.ens.Contracts
import org.web3j.ens.NameHash
import java.math.BigInteger

/** Web3 names typed in the address bar: MainActivity resolves them and loads the result. */
@RunWith(RobolectricTestRunner::class)
class CryptoDomainTest {
    private val node = JsonRpcStandIn()
    private val resolverContract = "0x4976fb03c32e5b8cfe2b6ccb31c09ba78ebaba41"
    private val unsProxyReader = "0x578853aa776Eef10CeE6c4dd2B5862bdcE767A8B"

    @Before
    fun pointTheSettingAtASyncedMainnetNode() {
        // A system property carries the RPC URL; stop clears it and closes the node after each
        // test.
        System.setProperty(EnsResolver.RPC_URL_SETTING, node.url)
        node.answer("net_version", JsonPrimitive("1"))
        node.answer("eth_syncing", JsonPrimitive(false))
        // The current Unix time in seconds, written in hex as JSON-RPC encodes quantities; for
        // example, 4096 seconds becomes 1000, prefixed with 0x below.
        val now = (System.currentTimeMillis() / 1000).toString(16)
        node.answer("eth_getBlockByNumber", JsonParser.parseString("""{"number":"0x1","timestamp":"0x$now"}"""))
    }

    @After
    fun stop() {
        System.clearProperty(EnsResolver.RPC_URL_SETTING)
        node.close()
        resetBrowser()
    }

    /**
     * ABI-encodes the function selector and arguments, producing the call data the node matches
     * against.
     */
    private fun call(name: String, vararg args: Type<*>) = FunctionEncoder.encode(Function(name, args.toList(), emptyList()))

    private fun registerUrlRecord(name: String, url: String) {
        // The namehash of the full name is the node key that both lookups use.
        val hash = Bytes32(NameHash.nameHashAsBytes(name))
        // The registry's resolver call answers with the resolver contract's address as a single
        // ABI word.
        node.answerCall(Contracts.MAINNET, call("resolver", hash), "0x" + TypeEncoder.encode(Address(resolverContract)))
        // That resolver's text call for the url key answers with the URL ABI-encoded as a single
        // string, with no selector in front.
        node.answerCall(resolverContract, call("text", hash, Utf8String("url")),
            "0x" + FunctionEncoder.encodeConstructor(listOf(Utf8String(url))))
    }

    /** Types the text in the browser's address bar and waits for the tab to load something else. */
    private fun typeInBrowser(text: String): String? {
        val activity = startBrowser()
        with(activity.binding.toolbar.toolsBinding.editSearch) {
            setText(text)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val webView = shadowOf(activity.getCurrentWebView())
        // Stops waiting once anything other than about:blank loads or any toast appears, so a
        // failed lookup also ends the wait.
        idleUntil { webView.lastLoadedUrl != "about:blank" || ShadowToast.getLatestToast() != null }
        return webView.lastLoadedUrl
    }

    @Test
    fun ipfsAddressLoadsTheGatewayUrl() {
        assertEquals("https://ipfs.io/ipfs/bafybeigdyrzt5sfp7udm7hu76uh7y26nf3efuylqabf3oclgtqy55fbzdi",
            typeInBrowser("ipfs://bafybeigdyrzt5sfp7udm7hu76uh7y26nf3efuylqabf3oclgtqy55fbzdi"))
    }

    @Test
    fun ensNameLoadsTheUrlOfItsRecord() {
        registerUrlRecord("shop.eth", "https://shop.example/")
        assertEquals("https://shop.example/", typeInBrowser("shop.eth"))
    }

    @Test
    fun unstoppableNameLoadsTheUrlOfItsRecord() {
        // The token id is the namehash read as an unsigned 256-bit number; signum 1 keeps a
        // leading 1 bit from making it negative.
        val tokenId = Uint256(BigInteger(1, NameHash.nameHashAsBytes("shop.crypto")))
        node.answerCall(unsProxyReader, call("get", Utf8String("browser.redirect_url"), tokenId),
            "0x" + FunctionEncoder.encodeConstructor(listOf(Utf8String("https://shop.example/"))))
        assertEquals("https://shop.example/", typeInBrowser("shop.crypto"))
    }

    @Test
    fun unknownNameShowsTheNotResolvedMessage() {
        // No record is registered for this name, so the tab stays blank.
        assertEquals("about:blank", typeInBrowser("nobody.eth"))
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Could not resolve: nobody.eth"))
    }
}
