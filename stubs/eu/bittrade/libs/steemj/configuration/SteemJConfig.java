/*
 * Stand-in for steemj's SteemJConfig (Steem Java client library, the app's fork): the process-wide
 * settings SteemJ uses: node endpoints, timeouts, default account and private keys.
 */
package eu.bittrade.libs.steemj.configuration;

import eu.bittrade.libs.steemj.base.models.AccountName;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SteemJConfig {

    private static SteemJConfig instance;

    /** The JSON-RPC endpoints (http or https), tried in this order. */
    public final List<URI> endpointURIs = new CopyOnWriteArrayList<>();

    private final PrivateKeyStorage privateKeyStorage = new PrivateKeyStorage();
    private volatile int expirationTime = 60;
    private volatile int responseTimeout = 10000;
    private volatile AccountName defaultAccount;
    private volatile AccountName beneficiaryAccount;

    private SteemJConfig() {
    }

    public static synchronized SteemJConfig getInstance() {
        if (instance == null) {
            instance = new SteemJConfig();
        }
        return instance;
    }

    /** Adds a node endpoint; one already listed is not added again. Only http and https are spoken. */
    public void addEndpointURI(URI uri) throws URISyntaxException {
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            throw new URISyntaxException(uri.toString(), "only http and https endpoints are supported");
        }
        if (!endpointURIs.contains(uri)) {
            endpointURIs.add(uri);
        }
    }

    /** Seconds from the node's head block time until a signed transaction expires. */
    public void setExpirationTime(int seconds) {
        this.expirationTime = seconds;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    /** Connect and read timeout of a node request, in milliseconds. */
    public void setResponseTimeout(int milliseconds) {
        this.responseTimeout = milliseconds;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    /** The account that transfer, claimRewards and updateAccount act for. */
    public void setDefaultAccount(AccountName account) {
        this.defaultAccount = account;
    }

    public AccountName getDefaultAccount() {
        return defaultAccount;
    }

    /** Kept for the fork's API; the operations this stand-in makes carry no beneficiary. */
    public void setBeneficiaryAccount(AccountName account) {
        this.beneficiaryAccount = account;
    }

    public PrivateKeyStorage getPrivateKeyStorage() {
        return privateKeyStorage;
    }
}
