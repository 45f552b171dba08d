/*
 * Stand-in for steemj's AccountName (Steem Java client library): the name of a chain account.
 */
package eu.bittrade.libs.steemj.base.models;

public class AccountName {

    private final String name;

    public AccountName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AccountName && String.valueOf(name).equals(String.valueOf(((AccountName) other).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
