/*
 * Abstract cipher base that keeps the key, IV and round count passed to init without copying them;
 * subclasses build parameters for a given key size.
 */
package app.crypto;

public abstract class CipherBase {
    protected byte[] iv;
    protected byte[] key;
    protected int rounds;

    public abstract CipherParameters createParameters(int keySize);

    protected CipherBase() {
    }

    public void init(byte[] key, byte[] iv, int rounds) {
        this.key = key;
        this.iv = iv;
        this.rounds = rounds;
    }
}
