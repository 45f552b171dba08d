/*
 * Stand-in for steemj's PrivateKeyType (Steem Java client library): the four key roles of an
 * account. The lower-case name is the role text used in key derivation.
 */
package eu.bittrade.libs.steemj.enums;

import java.util.Locale;

public enum PrivateKeyType {
    OWNER, ACTIVE, MEMO, POSTING;

    /** "owner", "active", "memo" or "posting". */
    public String role() {
        return name().toLowerCase(Locale.US);
    }
}
