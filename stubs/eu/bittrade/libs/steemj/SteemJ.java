/*
 * Stand-in for SteemJ, the entry class of steemj (Steem Java client library, in the app's fork).
 * It talks JSON-RPC 2.0 over HTTP POST to the endpoints in SteemJConfig (in order, the next one
 * when one cannot be reached): database_api.get_accounts, database_api.get_dynamic_global_properties
 * and network_broadcast_api.broadcast_transaction. The served counterpart is localserver.SteemNode.
 *
 * A broadcast builds a transaction {ref_block_num, ref_block_prefix, expiration, operations,
 * extensions} from the node's head block, signs it with the private key of the needed role from
 * SteemJConfig's key storage (scheme in util.ChainCrypto) and gets back {id, block_num}.
 * Errors: the node unreachable or not answering JSON-RPC -> SteemCommunicationException; a JSON-RPC
 * error answer (e.g. a rejected transaction) -> SteemResponseException; no account or no valid key
 * to sign with -> SteemInvalidTransactionException.
 */
package eu.bittrade.libs.steemj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.base.models.Asset;
import eu.bittrade.libs.steemj.base.models.ExtendedAccount;
import eu.bittrade.libs.steemj.base.models.PublicKey;
import eu.bittrade.libs.steemj.base.models.operations.AccountWitnessVoteOperation;
import eu.bittrade.libs.steemj.base.models.operations.ClaimRewardBalanceOperation;
import eu.bittrade.libs.steemj.base.models.operations.CommentOperation;
import eu.bittrade.libs.steemj.base.models.operations.CustomJsonOperation;
import eu.bittrade.libs.steemj.base.models.operations.TransferOperation;
import eu.bittrade.libs.steemj.base.models.operations.VoteOperation;
import eu.bittrade.libs.steemj.configuration.SteemJConfig;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemInvalidTransactionException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;
import eu.bittrade.libs.steemj.util.ChainCrypto;

import org.apache.commons.lang3.tuple.ImmutablePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class SteemJ {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private final SteemJConfig config = SteemJConfig.getInstance();

    /** Connects: asks the node for its head block, so an unreachable node fails here. */
    public SteemJ() throws SteemCommunicationException, SteemResponseException {
        call("database_api.get_dynamic_global_properties", new JsonArray());
    }

    /** The accounts with these names that exist on the chain. */
    public List<ExtendedAccount> getAccounts(List<AccountName> accountNames)
            throws SteemCommunicationException, SteemResponseException {
        List<ExtendedAccount> accounts = new ArrayList<>();
        for (JsonElement element : fetchAccounts(accountNames)) {
            JsonObject account = element.getAsJsonObject();
            // Each ExtendedAccount here is built from only the answer's name and memo_key.
            // SteemJ's ExtendedAccount carries the rest of the chain's account object too, such as
            // balances and authorities.
            accounts.add(new ExtendedAccount(new AccountName(account.get("name").getAsString()),
                    new PublicKey(account.get("memo_key").getAsString())));
        }
        return accounts;
    }

    /** The key pair of the role, derived from account name, role and password (no network). */
    public static ImmutablePair<PublicKey, String> getPrivateKeyFromPassword(AccountName account, PrivateKeyType role,
                                                                            String password) {
        String wif = ChainCrypto.privateKeyWif(account.getName(), role.role(), password);
        return new ImmutablePair<>(new PublicKey(ChainCrypto.publicKeyFromWif(wif)), wif);
    }

    /** Sends BUZZ from the default account (signed with its active key). */
    public TransferOperation transfer(AccountName to, Asset amount, String memo)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        AccountName from = defaultAccount();
        JsonObject op = new JsonObject();
        op.addProperty("from", from.getName());
        op.addProperty("to", to.getName());
        op.addProperty("amount", amount.toString());
        op.addProperty("memo", memo);
        JsonObject receipt = broadcast("transfer", op, from, PrivateKeyType.ACTIVE);
        return new TransferOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    /** Moves the default account's whole reward balance to its balance (signed with its posting key). */
    public ClaimRewardBalanceOperation claimRewards()
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        AccountName account = defaultAccount();
        List<AccountName> names = new ArrayList<>();
        names.add(account);
        JsonArray found = fetchAccounts(names);
        if (found.size() == 0) {
            throw new SteemResponseException(0, "account " + account.getName() + " does not exist");
        }
        JsonObject op = new JsonObject();
        op.addProperty("account", account.getName());
        // The operation carries a single reward taken from the account's reward_balance. Steem's
        // claim_reward_balance operation, which SteemJ builds, has three separate fields:
        // reward_steem, reward_sbd and reward_vests.
        op.addProperty("reward", found.get(0).getAsJsonObject().get("reward_balance").getAsString());
        JsonObject receipt = broadcast("claim_reward_balance", op, account, PrivateKeyType.POSTING);
        return new ClaimRewardBalanceOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    /** Replaces the four public keys of the default account (signed with its current owner key). */
    public void updateAccount(String postingKey, String ownerKey, String activeKey, String memoKey)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        AccountName account = defaultAccount();
        JsonObject op = new JsonObject();
        op.addProperty("account", account.getName());
        // Owner, active and posting go in as plain key strings. Steem's account_update operation,
        // as SteemJ builds it, takes authority objects for these (a weight threshold plus account
        // and key weights) and a json_metadata field.
        op.addProperty("owner", ownerKey);
        op.addProperty("active", activeKey);
        op.addProperty("posting", postingKey);
        op.addProperty("memo_key", memoKey);
        broadcast("account_update", op, account, PrivateKeyType.OWNER);
    }

    /** account votes for the witness (approve) or takes the vote back (signed with account's active key). */
    public AccountWitnessVoteOperation voteForWitness(String account, String witness, boolean approve)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject op = new JsonObject();
        op.addProperty("account", account);
        op.addProperty("witness", witness);
        op.addProperty("approve", approve);
        JsonObject receipt = broadcast("account_witness_vote", op, new AccountName(account), PrivateKeyType.ACTIVE);
        return new AccountWitnessVoteOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    /**
     * voter votes on author's post or comment permlink: weight from -10000 (full down-vote) to
     * 10000 (full up-vote); 0 takes an earlier vote back. Signed with voter's posting key.
     */
    public VoteOperation vote(String voter, String author, String permlink, int weight)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject receipt = broadcast("vote", voteOp(voter, author, permlink, weight), new AccountName(voter), PrivateKeyType.POSTING);
        return new VoteOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    /** The vote transaction, signed and not broadcast (the server broadcasts pre-signed ones). */
    public JsonObject signVote(String voter, String author, String permlink, int weight)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        return signed("vote", voteOp(voter, author, permlink, weight), new AccountName(voter), PrivateKeyType.POSTING);
    }

    private static JsonObject voteOp(String voter, String author, String permlink, int weight) {
        JsonObject op = new JsonObject();
        op.addProperty("voter", voter);
        op.addProperty("author", author);
        op.addProperty("permlink", permlink);
        op.addProperty("weight", weight);
        return op;
    }

    /**
     * author writes a post (parentAuthor "", parentPermlink = its category/tag) or a comment/reply
     * on parentAuthor's parentPermlink; the same author and permlink again edits it. Signed with
     * author's posting key.
     */
    public CommentOperation comment(String author, String parentAuthor, String parentPermlink, String permlink,
                                    String title, String body)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject op = commentOp(author, parentAuthor, parentPermlink, permlink, title, body);
        JsonObject receipt = broadcast("comment", op, new AccountName(author), PrivateKeyType.POSTING);
        return new CommentOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    /** The comment transaction, signed and not broadcast. */
    public JsonObject signComment(String author, String parentAuthor, String parentPermlink, String permlink,
                                  String title, String body)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject op = commentOp(author, parentAuthor, parentPermlink, permlink, title, body);
        return signed("comment", op, new AccountName(author), PrivateKeyType.POSTING);
    }

    private static JsonObject commentOp(String author, String parentAuthor, String parentPermlink, String permlink,
                                        String title, String body) {
        JsonObject op = new JsonObject();
        op.addProperty("parent_author", parentAuthor == null ? "" : parentAuthor);
        op.addProperty("parent_permlink", parentPermlink);
        op.addProperty("author", author);
        op.addProperty("permlink", permlink);
        op.addProperty("title", title == null ? "" : title);
        op.addProperty("body", body);
        op.addProperty("json_metadata", "");
        return op;
    }

    /** follower follows (follow true) or unfollows following: custom_json "follow". Posting key. */
    public CustomJsonOperation follow(String follower, String following, boolean follow)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject value = new JsonObject();
        value.addProperty("follower", follower);
        value.addProperty("following", following);
        JsonArray what = new JsonArray();
        if (follow) {
            what.add("blog");
        }
        value.add("what", what);
        return customJson(follower, "follow", value);
    }

    /** account reblogs (re-posts) author's post permlink: custom_json "follow" / "reblog". Posting key. */
    public CustomJsonOperation reblog(String account, String author, String permlink)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        return customJson(account, "reblog", reblogValue(account, author, permlink));
    }

    /** The reblog transaction, signed and not broadcast. */
    public JsonObject signReblog(String account, String author, String permlink)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject op = customJsonOp(account, "reblog", reblogValue(account, author, permlink));
        return signed("custom_json", op, new AccountName(account), PrivateKeyType.POSTING);
    }

    private static JsonObject reblogValue(String account, String author, String permlink) {
        JsonObject value = new JsonObject();
        value.addProperty("account", account);
        value.addProperty("author", author);
        value.addProperty("permlink", permlink);
        return value;
    }

    private CustomJsonOperation customJson(String account, String action, JsonObject value)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject receipt = broadcast("custom_json", customJsonOp(account, action, value), new AccountName(account), PrivateKeyType.POSTING);
        return new CustomJsonOperation(receipt.get("id").getAsString(), receipt.get("block_num").getAsInt());
    }

    private static JsonObject customJsonOp(String account, String action, JsonObject value) {
        JsonArray json = new JsonArray();
        json.add(action);
        json.add(value);
        JsonArray postingAuths = new JsonArray();
        postingAuths.add(account);
        JsonObject op = new JsonObject();
        op.add("required_auths", new JsonArray());
        op.add("required_posting_auths", postingAuths);
        op.addProperty("id", "follow");
        op.addProperty("json", json.toString());
        return op;
    }

    private AccountName defaultAccount() throws SteemInvalidTransactionException {
        AccountName account = config.getDefaultAccount();
        if (account == null || account.getName() == null || account.getName().isEmpty()) {
            throw new SteemInvalidTransactionException("no default account is set");
        }
        return account;
    }

    private JsonArray fetchAccounts(List<AccountName> accountNames)
            throws SteemCommunicationException, SteemResponseException {
        JsonArray names = new JsonArray();
        for (AccountName name : accountNames) {
            names.add(name.getName());
        }
        JsonArray params = new JsonArray();
        params.add(names);
        JsonElement result = call("database_api.get_accounts", params);
        if (!result.isJsonArray()) {
            throw new SteemCommunicationException("get_accounts answered no list");
        }
        return result.getAsJsonArray();
    }

    /** Builds, signs and broadcasts a transaction with one operation; returns the node's {id, block_num}. */
    private JsonObject broadcast(String type, JsonObject operation, AccountName signer, PrivateKeyType role)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        JsonObject transaction = signed(type, operation, signer, role);
        JsonArray params = new JsonArray();
        params.add(transaction);
        JsonElement receipt = call("network_broadcast_api.broadcast_transaction", params);
        if (!receipt.isJsonObject() || !receipt.getAsJsonObject().has("id") || !receipt.getAsJsonObject().has("block_num")) {
            throw new SteemCommunicationException("broadcast_transaction answered no id and block_num");
        }
        return receipt.getAsJsonObject();
    }

    /** A transaction with one operation on the node's head block, signed with signer's key of the role. */
    private JsonObject signed(String type, JsonObject operation, AccountName signer, PrivateKeyType role)
            throws SteemCommunicationException, SteemResponseException, SteemInvalidTransactionException {
        String wif = config.getPrivateKeyStorage().getKey(signer, role);
        if (wif == null || ChainCrypto.publicKeyFromWif(wif) == null) {
            throw new SteemInvalidTransactionException("no valid " + role.role() + " key of " + signer.getName()
                    + " in the private key storage");
        }
        JsonObject properties = call("database_api.get_dynamic_global_properties", new JsonArray()).getAsJsonObject();
        int headBlock = properties.get("head_block_number").getAsInt();
        byte[] headId = ChainCrypto.unhex(properties.get("head_block_id").getAsString());
        if (headId == null || headId.length < 8) {
            throw new SteemCommunicationException("the node sent no valid head_block_id");
        }
        long prefix = (headId[4] & 0xffL) | (headId[5] & 0xffL) << 8 | (headId[6] & 0xffL) << 16 | (headId[7] & 0xffL) << 24;

        JsonArray pair = new JsonArray();
        pair.add(type);
        pair.add(operation);
        JsonArray operations = new JsonArray();
        operations.add(pair);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("ref_block_num", headBlock & 0xffff);
        transaction.addProperty("ref_block_prefix", prefix);
        transaction.addProperty("expiration", expiration(properties.get("time").getAsString()));
        transaction.add("operations", operations);
        transaction.add("extensions", new JsonArray());

        JsonArray signatures = new JsonArray();
        // The digest here is taken over the transaction's JSON text, with no chain id. SteemJ and
        // Steem nodes sign a digest of the chain id followed by the transaction's binary
        // serialization, so a signature made here does not match the one SteemJ would produce for
        // the same transaction.
        signatures.add(ChainCrypto.sign(wif, ChainCrypto.digest(transaction.toString())));
        transaction.add("signatures", signatures);
        return transaction;
    }

    private String expiration(String headTime) throws SteemCommunicationException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date head = format.parse(headTime);
            return format.format(new Date(head.getTime() + config.getExpirationTime() * 1000L));
        } catch (ParseException e) {
            throw new SteemCommunicationException("the node sent no valid head block time", e);
        }
    }

    /** One JSON-RPC call, to the first endpoint that answers. */
    private JsonElement call(String method, JsonArray params) throws SteemCommunicationException, SteemResponseException {
        JsonObject request = new JsonObject();
        request.addProperty("jsonrpc", "2.0");
        request.addProperty("id", REQUEST_IDS.incrementAndGet());
        request.addProperty("method", method);
        request.add("params", params);
        byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);

        if (config.endpointURIs.isEmpty()) {
            throw new SteemCommunicationException("no endpoint is configured");
        }
        Exception last = null;
        for (URI endpoint : config.endpointURIs) {
            JsonObject answer;
            try {
                answer = JsonParser.parseString(post(endpoint, body)).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                last = e;
                continue;
            }
            if (answer.has("error") && !answer.get("error").isJsonNull()) {
                JsonElement error = answer.get("error");
                if (error.isJsonObject()) {
                    JsonObject detail = error.getAsJsonObject();
                    int code = detail.has("code") ? detail.get("code").getAsInt() : 0;
                    String message = detail.has("message") ? detail.get("message").getAsString() : error.toString();
                    throw new SteemResponseException(code, message);
                }
                throw new SteemResponseException(0, error.toString());
            }
            if (!answer.has("result")) {
                last = new IOException(endpoint + " answered neither result nor error");
                continue;
            }
            return answer.get("result");
        }
        throw new SteemCommunicationException("no endpoint answered " + method + ": " + last.getMessage(), last);
    }

    private String post(URI endpoint, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) endpoint.toURL().openConnection();
        try {
            connection.setConnectTimeout(config.getResponseTimeout());
            connection.setReadTimeout(config.getResponseTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException(endpoint + " answered HTTP " + status);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] chunk = new byte[8192];
                for (int n; (n = stream.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
