/*
 * MAC contract: init takes the parameters, update feeds in bytes, and doFinal writes the tag.
 */
package app.crypto;

public interface Mac {
    int doFinal(byte[] out, int outOff);

    void update(byte[] in, int inOff, int len);

    int getMacSize();

    void init(CipherParameters cipherParameters);
}
