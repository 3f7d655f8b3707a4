/*
 * Adds getByteLength to the Digest contract and keeps all of Digest's methods.
 */
package app.crypto;

public interface ExtendedDigest extends Digest {
    int getByteLength();
}
