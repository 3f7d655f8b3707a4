/*
 * Extendable-output digest: doOutput writes outLen bytes into out at outOff.
 */
package app.crypto;

public interface Xof extends ExtendedDigest {
    int doOutput(byte[] out, int outOff, int outLen);
}
