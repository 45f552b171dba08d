/*
 * Stand-in for steemj's PublicKey (Steem Java client library): a public key, held as its "STM..."
 * address (see util.ChainCrypto for the scheme).
 */
package eu.bittrade.libs.steemj.base.models;

public class PublicKey {

    private final String address;

    public PublicKey(String address) {
        this.address = address;
    }

    public String getAddressFromPublicKey() {
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
