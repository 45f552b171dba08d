/*
 * Stand-in for steemj's Account (Steem Java client library): a chain account as get_accounts
 * returns it; the app reads only its memo key.
 */
package eu.bittrade.libs.steemj.base.models;

public class Account {

    private final AccountName name;
    private final PublicKey memoKey;

    public Account(AccountName name, PublicKey memoKey) {
        this.name = name;
        this.memoKey = memoKey;
    }

    public AccountName getName() {
        return name;
    }

    public PublicKey getMemoKey() {
        return memoKey;
    }
}
