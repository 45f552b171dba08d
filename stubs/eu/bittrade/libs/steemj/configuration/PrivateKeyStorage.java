/*
 * Stand-in for steemj's PrivateKeyStorage (Steem Java client library): the private keys (WIF)
 * SteemJ signs with, per account and role.
 */
package eu.bittrade.libs.steemj.configuration;

import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;

import org.apache.commons.lang3.tuple.ImmutablePair;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateKeyStorage {

    private final Map<AccountName, Map<PrivateKeyType, String>> keys = new HashMap<>();

    /** Adds (or replaces) the given keys of an account. */
    public synchronized void addAccount(AccountName account, List<ImmutablePair<PrivateKeyType, String>> privateKeys) {
        Map<PrivateKeyType, String> roles = keys.get(account);
        if (roles == null) {
            roles = new EnumMap<>(PrivateKeyType.class);
            keys.put(account, roles);
        }
        for (ImmutablePair<PrivateKeyType, String> pair : privateKeys) {
            roles.put(pair.getLeft(), pair.getRight());
        }
    }

    /** The stored key (WIF) of the account for the role, or null. */
    public synchronized String getKey(AccountName account, PrivateKeyType role) {
        Map<PrivateKeyType, String> roles = keys.get(account);
        return roles == null ? null : roles.get(role);
    }
}
