/*
 * Decides whether typed text is resolved as a web3 name instead of loaded. After trimming, an IPFS
 * URL, an Unstoppable domain or an ENS-style name counts.
 */
package web3

import com.solvobex.incognito.browser.core.utils.crypto.CryptoDomains

class Web3Utils {
    companion object {
        /** IPFS urls, ENS names (`name.eth`) and Unstoppable domains are resolved, not loaded as typed. */
        fun isWeb3(input: String): Boolean {
            val text = input.trim()
            return CryptoDomains.isIpfsUrl(text) || isEnsName(text) || CryptoDomains.isUnstoppableDomain(text)
        }

        /**
         * Example: "name.ETH" passes, while ".eth" alone, "a b.eth" and "a.eth/x" do not.
         */
        private fun isEnsName(text: String): Boolean =
            text.length > ".eth".length && text.endsWith(".eth", ignoreCase = true) && text.none { it == ' ' || it == '/' }
    }
}
