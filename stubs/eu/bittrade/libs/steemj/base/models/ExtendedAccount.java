/*
 * Stand-in for steemj's ExtendedAccount (Steem Java client library): the account type that
 * SteemJ.getAccounts returns.
 */
package eu.bittrade.libs.steemj.base.models;

public class ExtendedAccount extends Account {

    public ExtendedAccount(AccountName name, PublicKey memoKey) {
        super(name, memoKey);
    }
}
