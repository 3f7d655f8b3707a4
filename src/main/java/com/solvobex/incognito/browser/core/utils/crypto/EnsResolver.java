/*
 * Thin layer over the web3j ENS resolver: it picks the JSON-RPC endpoint from a system property,
 * chooses a usable DNS record, and turns text-lookup failures into URLNotResolvedException.
 */
package com.solvobex.incognito.browser.core.utils.crypto;

import org.web3j.protocol.Web3j;

/**
 * ENS names through web3j: the text records and the address of a name, read from the resolver
 * that the ENS registry names for it.
 */
public class EnsResolver extends org.web3j.ens.EnsResolver {
    /** Setting: the Ethereum JSON-RPC endpoint that names are resolved through. */
    public static final String RPC_URL_SETTING = "web3.rpc.url";

    private static final String DEFAULT_RPC_URL = "https://cloudflare-eth.com";

    public EnsResolver(Web3j web3j) {
        super(web3j);
    }

    public static String defaultUrl() throws ENSResolverNotFoundException {
        // An unset property falls back to the default endpoint; a property set to blank throws
        // instead.
        String url = System.getProperty(RPC_URL_SETTING, DEFAULT_RPC_URL);
        if (url.trim().isEmpty()) {
            throw new ENSResolverNotFoundException();
        }
        return url;
    }

    /** The first non-blank DNS record (a host name or an address), or null when there is none. */
    public static String pickCname(String[] records) {
        // Records are tried in order; nulls and blanks are skipped, an empty array gives null, and
        // the winner comes back trimmed.
        for (String record : records) {
            if (record != null && !record.trim().isEmpty()) {
                return record.trim();
            }
        }
        return null;
    }

    public String resolveText(String name, String key) throws URLNotResolvedException {
        try {
            return getEnsText(name, key);
        } catch (Exception e) {
            throw new URLNotResolvedException("Could not resolve: " + name, e);
        }
    }

    public String resolveAddress(String name) {
        return resolve(name);
    }
}
