/*
 * Message digest contract: update feeds in bytes, and doFinal writes the digest into out at
 * outOff.
 */
package app.crypto;

public interface Digest {
    int doFinal(byte[] out, int outOff);

    void update(byte[] in, int inOff, int len);

    void update(byte in);

    String getAlgorithmName();

    int getDigestSize();

    void reset();
}
