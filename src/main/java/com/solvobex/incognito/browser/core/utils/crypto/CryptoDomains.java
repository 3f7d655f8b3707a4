/*
 * Static string helpers for crypto-domain browsing: they classify a typed address as an IPFS url
 * or as a name under a listed top-level domain, turn an IPFS hash record into a gateway url, and
 * split a DNS record value into entries. They do no network work and share only the constant
 * scheme, gateway and domain list.
 */
package com.solvobex.incognito.browser.core.utils.crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for crypto-domain names and their records: which names are IPFS urls or Unstoppable
 * domains, and how IPFS hash and DNS records read.
 */
public final class CryptoDomains {
    private static final String IPFS_SCHEME = "ipfs://";

    private static final String IPFS_GATEWAY = "https://ipfs.io/ipfs/";

    /** Top-level domains of Unstoppable domains (UNS). */
    private static final List<String> UNSTOPPABLE_TLDS = Arrays.asList(
            "crypto", "nft", "wallet", "x", "bitcoin", "dao", "888", "blockchain", "coin");

    private CryptoDomains() {
    }

    public static boolean isIpfsUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith(IPFS_SCHEME);
    }

    /** A single name (no spaces, no path) whose last label is an Unstoppable top-level domain. */
    public static boolean isUnstoppableDomain(String url) {
        if (url == null) {
            return false;
        }
        String name = url.trim().toLowerCase(Locale.ROOT);
        // Example: "shop.crypto" gives dot 4 and suffix "crypto", so true; "crypto" (dot -1) and
        // ".crypto" (dot 0) fail the next test.
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || name.contains(" ") || name.contains("/")) {
            return false;
        }
        return UNSTOPPABLE_TLDS.contains(name.substring(dot + 1));
    }

    /** An IPFS hash record ("Qm…", "ipfs://…" or "/ipfs/…") as the gateway url that shows it. */
    public static String decode(String hash) {
        String cid = hash.trim();
        // The scheme matches in any case, the "/ipfs/" prefix only in lower case; a bare CID
        // passes through unchanged, and a null hash throws on trim.
        if (cid.toLowerCase(Locale.ROOT).startsWith(IPFS_SCHEME)) {
            cid = cid.substring(IPFS_SCHEME.length());
        } else if (cid.startsWith("/ipfs/")) {
            cid = cid.substring("/ipfs/".length());
        }
        if (cid.isEmpty()) {
            throw new IllegalArgumentException("Empty IPFS hash");
        }
        return IPFS_GATEWAY + cid;
    }

    /** A DNS record value, a JSON list such as ["1.2.3.4","5.6.7.8"] or a single value, as its entries. */
    public static List<String> splitRecords(String records) {
        List<String> result = new ArrayList<>();
        String list = records.trim();
        if (list.startsWith("[") && list.endsWith("]")) {
            list = list.substring(1, list.length() - 1);
        }
        for (String entry : list.split(",")) {
            String value = entry.trim().replace("\"", "");
            if (!value.isEmpty()) {
                result.add(value);
            }
        }
        return result;
    }
}
