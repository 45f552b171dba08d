/*
 * Stand-in for the Steem node (steemd) that the app's steemj reaches at its client_lib_uri: a small
 * in-memory chain answering JSON-RPC 2.0 (mounted by LocalServer at POST /rpc).
 *
 * Methods (an "xxx_api." prefix is accepted and ignored):
 *   get_accounts [[names]]             -> the existing accounts (same keys as account(name))
 *   get_dynamic_global_properties []   -> {head_block_number, head_block_id, time}
 *   broadcast_transaction [tx]         -> {id, block_num, trx_num, expired}
 * A transaction is checked as a chain would: its reference block (ref_block_num/ref_block_prefix),
 * its expiration (in the future, at most an hour ahead), no duplicate, and a signature
 * (eu.bittrade.libs.steemj.util.ChainCrypto) by a key of the needed role of every account the
 * operations act for (posting: vote, comment, custom_json, claim_reward_balance; active: transfer,
 * account_witness_vote; owner: account_update that sets the owner key; a higher role also serves).
 * Then all operations are checked against the state and applied together; each accepted
 * transaction makes one block. Errors come back as JSON-RPC errors (-32700 parse, -32600 request,
 * -32601 method, -32602 params, -32000 rejected by the chain).
 *
 * Amounts are BUZZ with three decimals ("12.500 BUZZ"). An up-vote credits the author's reward
 * balance with 0.010 BUZZ per full vote (scaled by weight) when it turns a vote positive;
 * claim_reward_balance moves reward to balance.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.bittrade.libs.steemj.util.ChainCrypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the whole chain in memory and answers each request at once. steemd produces a block every
 * three seconds from many transactions; here each accepted transaction becomes its own block
 * immediately, so a receipt's block_num is final as soon as broadcast returns, and
 * head_block_number grows only with broadcasts. Each role has one key, where steemd uses weighted
 * authorities that can hold several keys and accounts. No voting power, bandwidth or fee is
 * checked.
 */
public class SteemNode {

    private static final String[] ROLES = {"owner", "active", "posting", "memo"};
    private static final long START_BALANCE = 100000;          // 100.000 BUZZ
    private static final long START_VESTS = 1000000000L;       // 1000.000000 VESTS
    /**
     * Steem pays author and curation rewards from the reward pool when a post pays out, about
     * seven days after it is created. This stub instead credits a fixed 0.010 BUZZ to the author's
     * reward balance at the moment of the vote, and that credit never depends on stake or on the
     * other votes.
     */
    private static final long FULL_VOTE_REWARD = 10;           // 0.010 BUZZ
    private static final int MAX_WITNESS_VOTES = 30;
    private static final long MAX_EXPIRATION_MILLIS = 3600 * 1000L;
    /**
     * steemd also requires each dot-separated part of a name to have at least three characters,
     * start with a letter and end with a letter or digit. This pattern checks only the whole name,
     * so names such as "abc-" or "ab.cd" pass here although the real chain refuses them.
     */
    private static final Pattern ACCOUNT_NAME = Pattern.compile("[a-z][a-z0-9.-]{2,15}");
    private static final Pattern PERMLINK = Pattern.compile("[a-z0-9-]{1,256}");
    /**
     * Steem amounts are in STEEM or SBD, with VESTS at six decimals. This stub accepts only the
     * BUZZ symbol and refuses any other.
     */
    private static final Pattern BUZZ = Pattern.compile("(\\d{1,12})\\.(\\d{3}) BUZZ");

    private static final class Acc {
        String name;
        long balance;
        long reward;
        long vests;
        final List<String> witnessVotes = new ArrayList<>();
        final Map<String, String> keys = new HashMap<>();
        final Set<String> following = new LinkedHashSet<>();
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    private static final class Content {
        String parentAuthor;
        String parentPermlink;
        String title;
        String body;
        final Map<String, Integer> votes = new LinkedHashMap<>();
        final Set<String> rebloggedBy = new LinkedHashSet<>();
    }

    /** A transaction or request the chain turns down. */
    private static final class ChainError extends Exception {
        final int code;

        ChainError(int code, String message) {
            super(message);
            this.code = code;
        }

        ChainError(String message) {
            this(-32000, message);
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Acc> accounts = new LinkedHashMap<>();
    private final Map<String, Content> contents = new HashMap<>();
    private final List<String> blockIds = new ArrayList<>();
    private final Set<String> transactionIds = new HashSet<>();

    public SteemNode() {
        blockIds.add("");
        blockIds.add(blockId(1, "", "genesis"));
    }

    /** Answers one JSON-RPC request body. */
    public synchronized String handle(String jsonRpcRequestBody) {
        JsonElement id = JsonNull.INSTANCE;
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        try {
            JsonObject request;
            try {
                request = JsonParser.parseString(jsonRpcRequestBody).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ChainError(-32700, "Parse error");
            }
            if (request.has("id")) {
                id = request.get("id");
            }
            if (!request.has("method") || !request.get("method").isJsonPrimitive()) {
                throw new ChainError(-32600, "Invalid Request: no method");
            }
            JsonArray params = new JsonArray();
            if (request.has("params") && !request.get("params").isJsonNull()) {
                if (!request.get("params").isJsonArray()) {
                    throw new ChainError(-32602, "Invalid params: params must be a list");
                }
                params = request.getAsJsonArray("params");
            }
            answer.add("result", dispatch(request.get("method").getAsString(), params));
        } catch (ChainError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            answer.add("error", error);
        }
        answer.add("id", id);
        return answer.toString();
    }

    /**
     * Creates an account whose four keys are derived from name, role and password as the steemj
     * stand-in derives them, with 100.000 BUZZ and 1000.000000 VESTS. Names: 3 to 16 characters of
     * a-z, 0-9, '.', '-', starting with a letter. Throws IllegalArgumentException for a bad or taken name.
     */
    public synchronized void createAccount(String name, String password) {
        if (name == null || !ACCOUNT_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("invalid account name: " + name);
        }
        if (accounts.containsKey(name)) {
            throw new IllegalArgumentException("account already exists: " + name);
        }
        Acc account = new Acc();
        account.name = name;
        account.balance = START_BALANCE;
        account.vests = START_VESTS;
        for (String role : ROLES) {
            account.keys.put(role, ChainCrypto.publicKeyFromWif(ChainCrypto.privateKeyWif(name, role, password)));
        }
        accounts.put(name, account);
    }

    /**
     * The account (null if none): name, balance, reward_balance ("0.000 BUZZ"), vesting_shares
     * ("0.000000 VESTS"), witness_votes (List of names), memo_key, posting_key, active_key, owner_key.
     */
    public synchronized Map<String, Object> account(String name) {
        Acc account = accounts.get(name);
        return account == null ? null : describe(account);
    }

    /**
     * The operations that touched the account, oldest first (empty if none): trx_id, block (Integer),
     * timestamp ("yyyy-MM-ddTHH:mm:ss" UTC), type (operation name), op (its fields).
     */
    public synchronized List<Map<String, Object>> history(String name) {
        Acc account = accounts.get(name);
        List<Map<String, Object>> out = new ArrayList<>();
        if (account != null) {
            for (Map<String, Object> entry : account.history) {
                out.add(new LinkedHashMap<>(entry));
            }
        }
        return out;
    }

    /**
     * A transfer signed with from's active key (WIF), as a wallet would broadcast it; returns the receipt
     * {id, block_num}. Throws IllegalArgumentException with the chain's message when it is refused.
     */
    public synchronized Map<String, Object> transfer(String from, String activeWif, String to, double amount, String memo) {
        JsonObject op = new JsonObject();
        op.addProperty("from", from);
        op.addProperty("to", to);
        op.addProperty("amount", formatBuzz(Math.round(amount * 1000)));
        op.addProperty("memo", memo == null ? "" : memo);
        JsonArray pair = new JsonArray();
        pair.add("transfer");
        pair.add(op);
        JsonArray operations = new JsonArray();
        operations.add(pair);
        int head = blockIds.size() - 1;
        byte[] headId = ChainCrypto.unhex(blockIds.get(head));
        JsonObject tx = new JsonObject();
        tx.addProperty("ref_block_num", head & 0xffff);
        tx.addProperty("ref_block_prefix", (headId[4] & 0xffL) | (headId[5] & 0xffL) << 8 | (headId[6] & 0xffL) << 16 | (headId[7] & 0xffL) << 24);
        tx.addProperty("expiration", timeFormat().format(new Date(System.currentTimeMillis() + 60_000)));
        tx.add("operations", operations);
        tx.add("extensions", new JsonArray());
        JsonArray signatures = new JsonArray();
        signatures.add(ChainCrypto.sign(activeWif, ChainCrypto.digest(tx)));
        tx.add("signatures", signatures);
        try {
            JsonObject receipt = broadcast(tx);
            return gson.fromJson(receipt, Map.class);
        } catch (ChainError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** role -> private key (WIF) and role + "_public" -> public key, for owner, active, posting, memo. */
    public Map<String, String> keys(String name, String password) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String role : ROLES) {
            String wif = ChainCrypto.privateKeyWif(name, role, password);
            out.put(role, wif);
            out.put(role + "_public", ChainCrypto.publicKeyFromWif(wif));
        }
        return out;
    }

    // --- JSON-RPC methods ---

    private JsonElement dispatch(String method, JsonArray params) throws ChainError {
        String name = method.substring(method.lastIndexOf('.') + 1);
        switch (name) {
            case "get_accounts": {
                if (params.size() < 1 || !params.get(0).isJsonArray()) {
                    throw new ChainError(-32602, "Invalid params: get_accounts takes [[names]]");
                }
                JsonArray out = new JsonArray();
                for (JsonElement element : params.get(0).getAsJsonArray()) {
                    Acc account = element.isJsonPrimitive() ? accounts.get(element.getAsString()) : null;
                    if (account != null) {
                        out.add(gson.toJsonTree(describe(account)));
                    }
                }
                return out;
            }
            case "get_dynamic_global_properties": {
                JsonObject out = new JsonObject();
                out.addProperty("head_block_number", blockIds.size() - 1);
                out.addProperty("head_block_id", blockIds.get(blockIds.size() - 1));
                // steemd reports the head block's timestamp as time, and the call returns many
                // more fields than these three. This stub reports the current wall clock, because
                // its blocks carry no time of their own.
                out.addProperty("time", timeFormat().format(new Date()));
                return out;
            }
            case "broadcast_transaction": {
                if (params.size() < 1 || !params.get(0).isJsonObject()) {
                    throw new ChainError(-32602, "Invalid params: broadcast_transaction takes [transaction]");
                }
                return broadcast(params.get(0).getAsJsonObject());
            }
            default:
                throw new ChainError(-32601, "Method not found: " + method);
        }
    }

    private JsonObject broadcast(JsonObject tx) throws ChainError {
        byte[] digest = ChainCrypto.digest(tx);
        String txId = ChainCrypto.transactionId(digest);
        checkReferenceBlock(integer(tx, "ref_block_num"), number(tx, "ref_block_prefix"));
        checkExpiration(string(tx, "expiration"));
        if (transactionIds.contains(txId)) {
            throw new ChainError("duplicate transaction " + txId);
        }
        if (!tx.has("operations") || !tx.get("operations").isJsonArray() || tx.getAsJsonArray("operations").size() == 0) {
            throw new ChainError("the transaction has no operations");
        }
        List<String> signatures = new ArrayList<>();
        if (tx.has("signatures") && tx.get("signatures").isJsonArray()) {
            for (JsonElement signature : tx.getAsJsonArray("signatures")) {
                signatures.add(signature.isJsonPrimitive() ? signature.getAsString() : "");
            }
        }
        List<String> types = new ArrayList<>();
        List<JsonObject> ops = new ArrayList<>();
        for (JsonElement element : tx.getAsJsonArray("operations")) {
            if (!element.isJsonArray() || element.getAsJsonArray().size() != 2
                    || !element.getAsJsonArray().get(0).isJsonPrimitive() || !element.getAsJsonArray().get(1).isJsonObject()) {
                throw new ChainError("an operation must be [type, {fields}]");
            }
            types.add(element.getAsJsonArray().get(0).getAsString());
            ops.add(element.getAsJsonArray().get(1).getAsJsonObject());
        }
        for (int i = 0; i < ops.size(); i++) {
            for (String[] authority : requiredAuthorities(types.get(i), ops.get(i))) {
                checkSigned(authority[0], authority[1], digest, signatures);
            }
        }
        // all operations are checked first, then applied together
        for (int i = 0; i < ops.size(); i++) {
            apply(types.get(i), ops.get(i), false, null);
        }
        int blockNum = blockIds.size();
        blockIds.add(blockId(blockNum, blockIds.get(blockNum - 1), txId));
        transactionIds.add(txId);
        for (int i = 0; i < ops.size(); i++) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("trx_id", txId);
            entry.put("block", blockNum);
            entry.put("timestamp", timeFormat().format(new Date()));
            entry.put("type", types.get(i));
            entry.put("op", gson.fromJson(ops.get(i), Map.class));
            apply(types.get(i), ops.get(i), true, entry);
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", txId);
        receipt.addProperty("block_num", blockNum);
        receipt.addProperty("trx_num", 0);
        receipt.addProperty("expired", false);
        return receipt;
    }

    private void checkReferenceBlock(int refBlockNum, long refBlockPrefix) throws ChainError {
        int head = blockIds.size() - 1;
        int block = head - ((head - refBlockNum) & 0xffff);
        if (refBlockNum < 0 || refBlockNum > 0xffff || block < 1) {
            throw new ChainError("transaction tapos exception: unknown reference block " + refBlockNum);
        }
        byte[] id = ChainCrypto.unhex(blockIds.get(block));
        long prefix = (id[4] & 0xffL) | (id[5] & 0xffL) << 8 | (id[6] & 0xffL) << 16 | (id[7] & 0xffL) << 24;
        if (prefix != refBlockPrefix) {
            throw new ChainError("transaction tapos exception: ref_block_prefix does not match block " + block);
        }
    }

    private void checkExpiration(String expiration) throws ChainError {
        long at;
        try {
            at = timeFormat().parse(expiration).getTime();
        } catch (ParseException e) {
            throw new ChainError("invalid expiration " + expiration);
        }
        long now = System.currentTimeMillis();
        if (at <= now) {
            throw new ChainError("transaction expired at " + expiration);
        }
        if (at > now + MAX_EXPIRATION_MILLIS) {
            throw new ChainError("transaction expiration is more than an hour ahead");
        }
    }

    /** [account, role] pairs whose keys must have signed the operation. */
    private List<String[]> requiredAuthorities(String type, JsonObject op) throws ChainError {
        List<String[]> out = new ArrayList<>();
        switch (type) {
            case "vote":
                out.add(new String[]{string(op, "voter"), "posting"});
                break;
            case "comment":
                out.add(new String[]{string(op, "author"), "posting"});
                break;
            case "custom_json":
                for (String account : names(op, "required_auths")) {
                    out.add(new String[]{account, "active"});
                }
                for (String account : names(op, "required_posting_auths")) {
                    out.add(new String[]{account, "posting"});
                }
                if (out.isEmpty()) {
                    throw new ChainError("custom_json needs required_auths or required_posting_auths");
                }
                break;
            case "transfer":
                out.add(new String[]{string(op, "from"), "active"});
                break;
            case "claim_reward_balance":
                out.add(new String[]{string(op, "account"), "posting"});
                break;
            case "account_update":
                // In steemd, the owner, active and posting fields of account_update are authority
                // objects. This stub reads each of them as a single public-key string.
                out.add(new String[]{string(op, "account"), op.has("owner") ? "owner" : "active"});
                break;
            case "account_witness_vote":
                out.add(new String[]{string(op, "account"), "active"});
                break;
            default:
                throw new ChainError("unknown operation " + type);
        }
        return out;
    }

    private void checkSigned(String name, String role, byte[] digest, List<String> signatures) throws ChainError {
        Acc account = existing(name);
        // the key of the role itself first, then the higher roles that also serve
        List<String> keys = new ArrayList<>();
        if (role.equals("posting")) {
            keys.add(account.keys.get("posting"));
        }
        if (!role.equals("owner")) {
            keys.add(account.keys.get("active"));
        }
        keys.add(account.keys.get("owner"));
        // steemd also rejects a transaction that carries a signature none of its required
        // authorities needs. Here extra or unreadable signatures are ignored as long as one of
        // them matches.
        for (String signature : signatures) {
            for (String key : keys) {
                if (ChainCrypto.verify(key, digest, signature)) {
                    return;
                }
            }
        }
        throw new ChainError("missing required " + role + " authority of " + name);
    }

    /** Checks one operation against the state; with commit, also applies it and records it in the history. */
    private void apply(String type, JsonObject op, boolean commit, Map<String, Object> entry) throws ChainError {
        switch (type) {
            case "vote": {
                Acc voter = existing(string(op, "voter"));
                Acc author = existing(string(op, "author"));
                Content content = content(author.name, string(op, "permlink"));
                int weight = integer(op, "weight");
                if (weight < -10000 || weight > 10000) {
                    throw new ChainError("vote weight must be between -10000 and 10000");
                }
                Integer previous = content.votes.get(voter.name);
                if (previous == null && weight == 0) {
                    throw new ChainError("there is no vote of " + voter.name + " to remove");
                }
                if (previous != null && previous == weight) {
                    throw new ChainError(voter.name + " has already voted in the same way");
                }
                if (commit) {
                    if (weight == 0) {
                        content.votes.remove(voter.name);
                    } else {
                        content.votes.put(voter.name, weight);
                    }
                    if (weight > 0 && (previous == null || previous <= 0)) {
                        author.reward += FULL_VOTE_REWARD * weight / 10000;
                    }
                    record(entry, voter, author);
                }
                break;
            }
            case "comment": {
                Acc author = existing(string(op, "author"));
                String permlink = string(op, "permlink");
                String parentAuthor = string(op, "parent_author");
                String parentPermlink = string(op, "parent_permlink");
                String title = op.has("title") ? string(op, "title") : "";
                String body = string(op, "body");
                if (!PERMLINK.matcher(permlink).matches()) {
                    throw new ChainError("permlink must be 1 to 256 characters of a-z, 0-9 and '-'");
                }
                if (body.isEmpty()) {
                    throw new ChainError("the body must not be empty");
                }
                if (title.length() > 256) {
                    throw new ChainError("the title must be at most 256 characters");
                }
                Acc parent = null;
                if (parentAuthor.isEmpty()) {
                    if (parentPermlink.isEmpty()) {
                        throw new ChainError("a post needs a parent_permlink (its category)");
                    }
                } else {
                    parent = existing(parentAuthor);
                    content(parentAuthor, parentPermlink);
                }
                Content content = contents.get(author.name + "/" + permlink);
                if (content != null && !(content.parentAuthor.equals(parentAuthor) && content.parentPermlink.equals(parentPermlink))) {
                    throw new ChainError("the parent of a comment cannot change");
                }
                if (commit) {
                    if (content == null) {
                        content = new Content();
                        content.parentAuthor = parentAuthor;
                        content.parentPermlink = parentPermlink;
                        contents.put(author.name + "/" + permlink, content);
                    }
                    content.title = title;
                    content.body = body;
                    record(entry, author, parent);
                }
                break;
            }
            case "custom_json": {
                List<String> postingAuths = names(op, "required_posting_auths");
                List<String> auths = names(op, "required_auths");
                for (String name : postingAuths) {
                    existing(name);
                }
                for (String name : auths) {
                    existing(name);
                }
                if (!string(op, "id").equals("follow")) {
                    if (commit) {
                        record(entry, existing(postingAuths.isEmpty() ? auths.get(0) : postingAuths.get(0)), null);
                    }
                    break;
                }
                JsonArray json;
                try {
                    json = JsonParser.parseString(string(op, "json")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw new ChainError("custom_json follow: json must be [action, {fields}]");
                }
                if (json.size() != 2 || !json.get(0).isJsonPrimitive() || !json.get(1).isJsonObject()) {
                    throw new ChainError("custom_json follow: json must be [action, {fields}]");
                }
                String action = json.get(0).getAsString();
                JsonObject value = json.get(1).getAsJsonObject();
                if (action.equals("follow")) {
                    Acc follower = existing(string(value, "follower"));
                    Acc following = existing(string(value, "following"));
                    if (!postingAuths.contains(follower.name) && !auths.contains(follower.name)) {
                        throw new ChainError("the follower must sign the follow");
                    }
                    if (follower == following) {
                        throw new ChainError("an account cannot follow itself");
                    }
                    List<String> what = names(value, "what");
                    // The real follow plugin also accepts "ignore" in what. This stub refuses
                    // anything other than ["blog"] or [].
                    if (!what.isEmpty() && !(what.size() == 1 && what.get(0).equals("blog"))) {
                        throw new ChainError("follow: what must be [\"blog\"] or []");
                    }
                    if (commit) {
                        if (what.isEmpty()) {
                            follower.following.remove(following.name);
                        } else {
                            follower.following.add(following.name);
                        }
                        record(entry, follower, following);
                    }
                } else if (action.equals("reblog")) {
                    Acc account = existing(string(value, "account"));
                    Acc author = existing(string(value, "author"));
                    Content content = content(author.name, string(value, "permlink"));
                    if (!postingAuths.contains(account.name) && !auths.contains(account.name)) {
                        throw new ChainError("the account must sign the reblog");
                    }
                    if (account == author) {
                        throw new ChainError("an account cannot reblog its own content");
                    }
                    if (content.rebloggedBy.contains(account.name)) {
                        throw new ChainError(account.name + " has already reblogged this content");
                    }
                    if (commit) {
                        content.rebloggedBy.add(account.name);
                        record(entry, account, author);
                    }
                } else {
                    throw new ChainError("custom_json follow: unknown action " + action);
                }
                break;
            }
            case "transfer": {
                Acc from = existing(string(op, "from"));
                Acc to = existing(string(op, "to"));
                long amount = buzz(string(op, "amount"));
                String memo = op.has("memo") ? string(op, "memo") : "";
                if (amount <= 0) {
                    throw new ChainError("the amount must be more than 0.000 BUZZ");
                }
                if (memo.length() > 2048) {
                    throw new ChainError("the memo must be at most 2048 characters");
                }
                if (from.balance < amount) {
                    throw new ChainError(from.name + " does not have enough BUZZ: " + formatBuzz(from.balance)
                            + " for a transfer of " + formatBuzz(amount));
                }
                if (commit) {
                    from.balance -= amount;
                    to.balance += amount;
                    record(entry, from, to);
                }
                break;
            }
            case "claim_reward_balance": {
                Acc account = existing(string(op, "account"));
                // steemd's claim_reward_balance carries separate reward_steem, reward_sbd and
                // reward_vests fields. This stub reads one reward field in BUZZ and moves it only
                // to the liquid balance.
                long reward = buzz(string(op, "reward"));
                if (reward <= 0) {
                    throw new ChainError("there is no reward to claim");
                }
                if (reward > account.reward) {
                    throw new ChainError("the claim " + formatBuzz(reward) + " is more than the reward balance "
                            + formatBuzz(account.reward));
                }
                if (commit) {
                    account.reward -= reward;
                    account.balance += reward;
                    record(entry, account, null);
                }
                break;
            }
            case "account_update": {
                Acc account = existing(string(op, "account"));
                Map<String, String> changes = new LinkedHashMap<>();
                for (String role : ROLES) {
                    String field = role.equals("memo") ? "memo_key" : role;
                    if (op.has(field)) {
                        String key = string(op, field);
                        if (!ChainCrypto.isPublicKey(key)) {
                            throw new ChainError("invalid public key for " + field + ": " + key);
                        }
                        changes.put(role, key);
                    }
                }
                if (changes.isEmpty()) {
                    throw new ChainError("account_update changes no key");
                }
                if (commit) {
                    account.keys.putAll(changes);
                    record(entry, account, null);
                }
                break;
            }
            case "account_witness_vote": {
                Acc account = existing(string(op, "account"));
                Acc witness = existing(string(op, "witness"));
                if (!op.has("approve") || !op.get("approve").isJsonPrimitive() || !op.get("approve").getAsJsonPrimitive().isBoolean()) {
                    throw new ChainError("account_witness_vote needs approve (true or false)");
                }
                boolean approve = op.get("approve").getAsBoolean();
                boolean voted = account.witnessVotes.contains(witness.name);
                if (approve && voted) {
                    throw new ChainError(account.name + " has already voted for witness " + witness.name);
                }
                if (!approve && !voted) {
                    throw new ChainError(account.name + " has no vote for witness " + witness.name + " to remove");
                }
                if (approve && account.witnessVotes.size() >= MAX_WITNESS_VOTES) {
                    throw new ChainError("an account can vote for at most " + MAX_WITNESS_VOTES + " witnesses");
                }
                if (commit) {
                    if (approve) {
                        account.witnessVotes.add(witness.name);
                    } else {
                        account.witnessVotes.remove(witness.name);
                    }
                    record(entry, account, witness);
                }
                break;
            }
            default:
                throw new ChainError("unknown operation " + type);
        }
    }

    // --- helpers ---

    private void record(Map<String, Object> entry, Acc first, Acc second) {
        first.history.add(entry);
        if (second != null && second != first) {
            second.history.add(entry);
        }
    }

    /**
     * steemd's get_accounts returns many more fields, and its owner, active and posting entries
     * are authority objects holding key_auths. This stub gives flat owner_key, active_key and
     * posting_key strings beside memo_key.
     */
    private Map<String, Object> describe(Acc account) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", account.name);
        out.put("balance", formatBuzz(account.balance));
        out.put("reward_balance", formatBuzz(account.reward));
        out.put("vesting_shares", String.format(Locale.US, "%d.%06d VESTS", account.vests / 1000000, account.vests % 1000000));
        out.put("witness_votes", new ArrayList<>(account.witnessVotes));
        out.put("memo_key", account.keys.get("memo"));
        out.put("posting_key", account.keys.get("posting"));
        out.put("active_key", account.keys.get("active"));
        out.put("owner_key", account.keys.get("owner"));
        return out;
    }

    private Acc existing(String name) throws ChainError {
        Acc account = accounts.get(name);
        if (account == null) {
            throw new ChainError("account " + name + " does not exist");
        }
        return account;
    }

    private Content content(String author, String permlink) throws ChainError {
        Content content = contents.get(author + "/" + permlink);
        if (content == null) {
            throw new ChainError("no content " + author + "/" + permlink);
        }
        return content;
    }

    private static String string(JsonObject object, String field) throws ChainError {
        JsonElement value = object.get(field);
        if (value == null || !value.isJsonPrimitive()) {
            throw new ChainError("missing field " + field);
        }
        return value.getAsString();
    }

    private static long number(JsonObject object, String field) throws ChainError {
        try {
            return Long.parseLong(string(object, field));
        } catch (NumberFormatException e) {
            throw new ChainError("field " + field + " must be a whole number");
        }
    }

    private static int integer(JsonObject object, String field) throws ChainError {
        long value = number(object, field);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new ChainError("field " + field + " is out of range");
        }
        return (int) value;
    }

    private static List<String> names(JsonObject object, String field) throws ChainError {
        List<String> out = new ArrayList<>();
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) {
            return out;
        }
        if (!value.isJsonArray()) {
            throw new ChainError("field " + field + " must be a list");
        }
        for (JsonElement element : value.getAsJsonArray()) {
            if (!element.isJsonPrimitive()) {
                throw new ChainError("field " + field + " must be a list of names");
            }
            out.add(element.getAsString());
        }
        return out;
    }

    private static long buzz(String amount) throws ChainError {
        Matcher matcher = BUZZ.matcher(amount);
        if (!matcher.matches()) {
            throw new ChainError("invalid amount " + amount + " (expected e.g. 1.000 BUZZ)");
        }
        return Long.parseLong(matcher.group(1)) * 1000 + Long.parseLong(matcher.group(2));
    }

    private static String formatBuzz(long milli) {
        return String.format(Locale.US, "%d.%03d BUZZ", milli / 1000, milli % 1000);
    }

    /** Block id: the block number (4 bytes, big-endian) and 16 bytes of SHA-256(previous id + transaction id). */
    private static String blockId(int number, String previous, String txId) {
        byte[] hash = ChainCrypto.sha256((previous + txId).getBytes(StandardCharsets.UTF_8));
        ByteBuffer id = ByteBuffer.allocate(20);
        id.putInt(number);
        id.put(hash, 0, 16);
        return ChainCrypto.hex(id.array());
    }

    private static SimpleDateFormat timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
