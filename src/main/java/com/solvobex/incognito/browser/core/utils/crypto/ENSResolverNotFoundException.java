/*
 * Checked exception carrying neither a message nor a cause, so only its type reports the failure.
 */
package com.solvobex.incognito.browser.core.utils.crypto;

public class ENSResolverNotFoundException extends Exception {

    public ENSResolverNotFoundException() {
    }
}
