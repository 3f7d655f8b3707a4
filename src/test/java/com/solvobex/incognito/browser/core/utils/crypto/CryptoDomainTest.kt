package com.solvobex.incognito.browser.core.utils.crypto

import app.binding.progress.InputClassifier
import app.binding.progress.InputType
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Bytes32
import org.web3j.ens.Contracts
import org.web3j.ens.NameHash
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService

/** Names typed in the address bar, resolved as MainActivityViewModel.resolveDomainUrl does it. */
@RunWith(RobolectricTestRunner::class)
class CryptoDomainTest {
    private val node = JsonRpcStandIn()
    private val resolverContract = "0x4976fb03c32e5b8cfe2b6ccb31c09ba78ebaba41"

    @Before
    fun pointTheSettingAtASyncedMainnetNode() {
        System.setProperty(EnsResolver.RPC_URL_SETTING, node.url)
        node.answer("net_version", JsonPrimitive("1"))
        node.answer("eth_syncing", JsonPrimitive(false))
        val now = (System.currentTimeMillis() / 1000).toString(16)
        node.answer("eth_getBlockByNumber", JsonParser.parseString("""{"number":"0x1","timestamp":"0x$now"}"""))
    }

    @After
    fun stop() {
        System.clearProperty(EnsResolver.RPC_URL_SETTING)
        node.close()
    }

    private fun call(name: String, vararg args: Type<*>) = FunctionEncoder.encode(Function(name, args.toList(), emptyList()))

    private fun registerUrlRecord(name: String, url: String) {
        val hash = Bytes32(NameHash.nameHashAsBytes(name))
        node.answerCall(Contracts.MAINNET, call("resolver", hash), "0x" + TypeEncoder.encode(Address(resolverContract)))
        node.answerCall(resolverContract, call("text", hash, Utf8String("url")),
            "0x" + FunctionEncoder.encodeConstructor(listOf(Utf8String(url))))
    }

    private fun ensResolver() = EnsResolver(Web3j.build(HttpService(EnsResolver.defaultUrl())))

    @Test
    fun ensNameResolvesToTheUrlOfItsRecord() {
        registerUrlRecord("shop.eth", "https://shop.example/")
        assertEquals(InputType.WEB_3, InputClassifier.companion.classify("shop.eth"))
        assertEquals("https://shop.example/", ensResolver().resolveText("shop.eth", "url"))
    }

    @Test
    fun ipfsUrlsAndUnstoppableNamesAreWeb3AndOtherInputStaysUrlOrSearch() {
        assertEquals(InputType.WEB_3, InputClassifier.companion.classify("ipfs://bafybeigdyrzt5sfp7udm7hu76uh7y26nf3efuylqabf3oclgtqy55fbzdi"))
        assertTrue(Content.isIpfsUrl("ipfs://bafybeigdyrzt5sfp7udm7hu76uh7y26nf3efuylqabf3oclgtqy55fbzdi"))
        assertEquals(InputType.WEB_3, InputClassifier.companion.classify("brad.crypto"))
        assertEquals(InputType.URL, InputClassifier.companion.classify("example.com"))
        assertEquals(InputType.SEARCH_QUERY, InputClassifier.companion.classify("what is .eth"))
    }

    @Test
    fun unknownNameShowsTheNotResolvedMessage() {
        val e = assertThrows(URLNotResolvedException::class.java) { ensResolver().resolveText("nobody.eth", "url") }
        assertEquals("Could not resolve: nobody.eth", e.message)
        assertThrows(RuntimeException::class.java) { ensResolver().resolveAddress("nobody.eth") }
    }
}
