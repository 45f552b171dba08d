/*
 * Holds one account record as Gson decodes it from a JSON object. Each field is bound to its
 * snake_case key through @SerializedName and marked @Expose, so it is still kept when Gson is
 * built to skip unannotated fields. Gson fills the fields directly by reflection, so the getters
 * and setters only read and replace them, and no method checks or converts a value. The Active,
 * Owner, Posting and VotingManabar objects hold the nested blocks. Every field uses a reference
 * type, so a key missing from the JSON, or sent as null, makes its getter return null.
 */
package app.com.rebuzz.model.steemmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The class has only the implicit no-argument constructor, so new Account() starts with every
 * field null, which is also where Gson starts before it copies in the keys that are present. Java
 * serialization of an Account walks into every nested object and list element, and each of those
 * must itself be serializable for the write to succeed.
 */
public class Account implements Serializable {

    /**
     * Authority block for the active role, null when the key is absent; its key_auths entries
     * arrive as lists of strings, as declared in Active.
     */
    @SerializedName("active")
    @Expose
    private Active active;
    /**
     * The amount is kept as the raw JSON text and nothing here parses it, so any arithmetic needs
     * the caller to parse it first; the same holds for every other String amount below, such as
     * the savings, reward and vesting fields. A JSON number in this slot is also accepted and
     * stored as its digits.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * Boolean object, not boolean, so a missing key reads back as null, and unboxing that into a
     * boolean throws NullPointerException.
     */
    @SerializedName("can_vote")
    @Expose
    private Boolean canVote;
    /**
     * Gson reads Integer fields like this one as int, so a JSON number outside the int range, or
     * one with a fraction, makes fromJson fail for the whole account instead of truncating the
     * value.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * The time stamp is kept as the JSON string with no date parsing; the other time fields, such
     * as lastPost and lastVoteTime, are handled the same way.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("curation_rewards")
    @Expose
    private Integer curationRewards;
    @SerializedName("delegated_vesting_shares")
    @Expose
    private String delegatedVestingShares;
    /**
     * Untyped list: Gson builds each Object element from its JSON kind, so numbers come back as
     * Double, objects as maps and arrays as lists, and callers must cast each element. The
     * explicit null initializer equals the default, so an absent key gives null, not an empty
     * list; the other List<Object> fields behave the same way.
     */
    @SerializedName("guest_bloggers")
    @Expose
    private List<Object> guestBloggers = null;
    /**
     * Nullable Integer: compare two ids with equals, because == compares the boxes.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Nested JSON held as one string, which Gson only unescapes and does not parse; if this key
     * held an object instead of a string, decoding the account would fail.
     */
    @SerializedName("json_metadata")
    @Expose
    private String jsonMetadata;
    @SerializedName("last_account_recovery")
    @Expose
    private String lastAccountRecovery;
    @SerializedName("last_account_update")
    @Expose
    private String lastAccountUpdate;
    @SerializedName("last_owner_update")
    @Expose
    private String lastOwnerUpdate;
    @SerializedName("last_post")
    @Expose
    private String lastPost;
    @SerializedName("last_root_post")
    @Expose
    private String lastRootPost;
    @SerializedName("last_vote_time")
    @Expose
    private String lastVoteTime;
    @SerializedName("lifetime_vote_count")
    @Expose
    private Integer lifetimeVoteCount;
    @SerializedName("market_history")
    @Expose
    private List<Object> marketHistory = null;
    @SerializedName("memo_key")
    @Expose
    private String memoKey;
    /**
     * Null when the key is absent, as with canVote.
     */
    @SerializedName("mined")
    @Expose
    private Boolean mined;
    /**
     * The account name is stored exactly as sent, with no trimming or validation, and stays null
     * until it is set or decoded.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("next_vesting_withdrawal")
    @Expose
    private String nextVestingWithdrawal;
    @SerializedName("other_history")
    @Expose
    private List<Object> otherHistory = null;
    @SerializedName("owner")
    @Expose
    private Owner owner;
    @SerializedName("pending_claimed_accounts")
    @Expose
    private Integer pendingClaimedAccounts;
    @SerializedName("post_bandwidth")
    @Expose
    private Integer postBandwidth;
    @SerializedName("post_count")
    @Expose
    private Integer postCount;
    @SerializedName("post_history")
    @Expose
    private List<Object> postHistory = null;
    /**
     * Posting authority block; unlike Active and Owner, its account_auths entries are typed as
     * string lists.
     */
    @SerializedName("posting")
    @Expose
    private Posting posting;
    @SerializedName("posting_rewards")
    @Expose
    private Integer postingRewards;
    /**
     * This is the only list typed to Integer, so Gson converts each element to int. A non-integral
     * or out-of-range element makes the whole decode fail, and a JSON null element becomes a null
     * entry.
     */
    @SerializedName("proxied_vsf_votes")
    @Expose
    private List<Integer> proxiedVsfVotes = null;
    @SerializedName("proxy")
    @Expose
    private String proxy;
    @SerializedName("received_vesting_shares")
    @Expose
    private String receivedVestingShares;
    @SerializedName("recovery_account")
    @Expose
    private String recoveryAccount;
    /**
     * Long, as an established account's reputation is beyond the int range.
     */
    @SerializedName("reputation")
    @Expose
    private Long reputation;
    @SerializedName("reset_account")
    @Expose
    private String resetAccount;
    @SerializedName("reward_sbd_balance")
    @Expose
    private String rewardSbdBalance;
    @SerializedName("reward_steem_balance")
    @Expose
    private String rewardSteemBalance;
    @SerializedName("reward_vesting_balance")
    @Expose
    private String rewardVestingBalance;
    @SerializedName("reward_vesting_steem")
    @Expose
    private String rewardVestingSteem;
    @SerializedName("savings_balance")
    @Expose
    private String savingsBalance;
    @SerializedName("savings_sbd_balance")
    @Expose
    private String savingsSbdBalance;
    /**
     * Time stamp kept as text, like created.
     */
    @SerializedName("savings_sbd_last_interest_payment")
    @Expose
    private String savingsSbdLastInterestPayment;
    /**
     * Kept as a String rather than a number type, so a large value keeps all of its digits; a JSON
     * number here is accepted and stored as text. The other seconds fields follow the same rule.
     */
    @SerializedName("savings_sbd_seconds")
    @Expose
    private String savingsSbdSeconds;
    @SerializedName("savings_sbd_seconds_last_update")
    @Expose
    private String savingsSbdSecondsLastUpdate;
    @SerializedName("savings_withdraw_requests")
    @Expose
    private Integer savingsWithdrawRequests;
    @SerializedName("sbd_balance")
    @Expose
    private String sbdBalance;
    @SerializedName("sbd_last_interest_payment")
    @Expose
    private String sbdLastInterestPayment;
    @SerializedName("sbd_seconds")
    @Expose
    private String sbdSeconds;
    @SerializedName("sbd_seconds_last_update")
    @Expose
    private String sbdSecondsLastUpdate;
    @SerializedName("tags_usage")
    @Expose
    private List<Object> tagsUsage = null;
    /**
     * Integer, so the int-range rule given for commentCount applies here too.
     */
    @SerializedName("to_withdraw")
    @Expose
    private Integer toWithdraw;
    @SerializedName("transfer_history")
    @Expose
    private List<Object> transferHistory = null;
    @SerializedName("vesting_balance")
    @Expose
    private String vestingBalance;
    @SerializedName("vesting_shares")
    @Expose
    private String vestingShares;
    @SerializedName("vesting_withdraw_rate")
    @Expose
    private String vestingWithdrawRate;
    @SerializedName("vote_history")
    @Expose
    private List<Object> voteHistory = null;
    /**
     * Nested object decoded with its own Gson mapping; Java serialization of an Account needs its
     * class to be serializable as well.
     */
    @SerializedName("voting_manabar")
    @Expose
    private VotingManabar votingManabar;
    /**
     * Null when the key is absent, so check for null before unboxing it into int.
     */
    @SerializedName("voting_power")
    @Expose
    private Integer votingPower;
    @SerializedName("withdraw_routes")
    @Expose
    private Integer withdrawRoutes;
    @SerializedName("withdrawn")
    @Expose
    private Integer withdrawn;
    @SerializedName("witness_votes")
    @Expose
    private List<Object> witnessVotes = null;
    @SerializedName("witnesses_voted_for")
    @Expose
    private Integer witnessesVotedFor;

    /**
     * Returns the stored object itself, not a copy, so changes made through it alter this account;
     * returns null when the key was missing.
     */
    public Active getActive() {
        return active;
    }

    public String getBalance() {
        return balance;
    }

    public Boolean getCanVote() {
        return canVote;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getCreated() {
        return created;
    }

    public Integer getCurationRewards() {
        return curationRewards;
    }

    public String getDelegatedVestingShares() {
        return delegatedVestingShares;
    }

    /**
     * Returns the held list, not a copy; it is null rather than empty when the key was absent, so
     * check before iterating.
     */
    public List<Object> getGuestBloggers() {
        return guestBloggers;
    }

    /**
     * May return null, as every getter here can.
     */
    public Integer getId() {
        return id;
    }

    public String getJsonMetadata() {
        return jsonMetadata;
    }

    public String getLastAccountRecovery() {
        return lastAccountRecovery;
    }

    public String getLastAccountUpdate() {
        return lastAccountUpdate;
    }

    public String getLastOwnerUpdate() {
        return lastOwnerUpdate;
    }

    public String getLastPost() {
        return lastPost;
    }

    public String getLastRootPost() {
        return lastRootPost;
    }

    public String getLastVoteTime() {
        return lastVoteTime;
    }

    public Integer getLifetimeVoteCount() {
        return lifetimeVoteCount;
    }

    public List<Object> getMarketHistory() {
        return marketHistory;
    }

    public String getMemoKey() {
        return memoKey;
    }

    public Boolean getMined() {
        return mined;
    }

    /**
     * Null for an account built with new Account() until setName or decoding fills it.
     */
    public String getName() {
        return name;
    }

    public String getNextVestingWithdrawal() {
        return nextVestingWithdrawal;
    }

    public List<Object> getOtherHistory() {
        return otherHistory;
    }

    public Owner getOwner() {
        return owner;
    }

    public Integer getPendingClaimedAccounts() {
        return pendingClaimedAccounts;
    }

    public Integer getPostBandwidth() {
        return postBandwidth;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public List<Object> getPostHistory() {
        return postHistory;
    }

    public Posting getPosting() {
        return posting;
    }

    public Integer getPostingRewards() {
        return postingRewards;
    }

    /**
     * Elements may be null if the JSON array held nulls, so unboxing each one needs a check.
     */
    public List<Integer> getProxiedVsfVotes() {
        return proxiedVsfVotes;
    }

    public String getProxy() {
        return proxy;
    }

    public String getReceivedVestingShares() {
        return receivedVestingShares;
    }

    public String getRecoveryAccount() {
        return recoveryAccount;
    }

    /**
     * Null when the key was absent, so unboxing into long throws NullPointerException.
     */
    public Long getReputation() {
        return reputation;
    }

    public String getResetAccount() {
        return resetAccount;
    }

    public String getRewardSbdBalance() {
        return rewardSbdBalance;
    }

    public String getRewardSteemBalance() {
        return rewardSteemBalance;
    }

    public String getRewardVestingBalance() {
        return rewardVestingBalance;
    }

    public String getRewardVestingSteem() {
        return rewardVestingSteem;
    }

    public String getSavingsBalance() {
        return savingsBalance;
    }

    public String getSavingsSbdBalance() {
        return savingsSbdBalance;
    }

    public String getSavingsSbdLastInterestPayment() {
        return savingsSbdLastInterestPayment;
    }

    public String getSavingsSbdSeconds() {
        return savingsSbdSeconds;
    }

    public String getSavingsSbdSecondsLastUpdate() {
        return savingsSbdSecondsLastUpdate;
    }

    public Integer getSavingsWithdrawRequests() {
        return savingsWithdrawRequests;
    }

    public String getSbdBalance() {
        return sbdBalance;
    }

    public String getSbdLastInterestPayment() {
        return sbdLastInterestPayment;
    }

    public String getSbdSeconds() {
        return sbdSeconds;
    }

    public String getSbdSecondsLastUpdate() {
        return sbdSecondsLastUpdate;
    }

    public List<Object> getTagsUsage() {
        return tagsUsage;
    }

    public Integer getToWithdraw() {
        return toWithdraw;
    }

    public List<Object> getTransferHistory() {
        return transferHistory;
    }

    public String getVestingBalance() {
        return vestingBalance;
    }

    public String getVestingShares() {
        return vestingShares;
    }

    public String getVestingWithdrawRate() {
        return vestingWithdrawRate;
    }

    public List<Object> getVoteHistory() {
        return voteHistory;
    }

    public VotingManabar getVotingManabar() {
        return votingManabar;
    }

    /**
     * Returns the boxed value, which is null for a missing key.
     */
    public Integer getVotingPower() {
        return votingPower;
    }

    public Integer getWithdrawRoutes() {
        return withdrawRoutes;
    }

    public Integer getWithdrawn() {
        return withdrawn;
    }

    public List<Object> getWitnessVotes() {
        return witnessVotes;
    }

    /**
     * Same nullability as the other Integer getters.
     */
    public Integer getWitnessesVotedFor() {
        return witnessesVotedFor;
    }

    /**
     * Setters store the passed reference with no checks or copies. Gson does not call them while
     * decoding, so logic added to a setter would not run for decoded accounts.
     */
    public void setActive(Active active) {
        this.active = active;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCanVote(Boolean canVote) {
        this.canVote = canVote;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCurationRewards(Integer curationRewards) {
        this.curationRewards = curationRewards;
    }

    public void setDelegatedVestingShares(String delegatedVestingShares) {
        this.delegatedVestingShares = delegatedVestingShares;
    }

    /**
     * Keeps the caller's list, so later edits to that list show through getGuestBloggers.
     */
    public void setGuestBloggers(List<Object> guestBloggers) {
        this.guestBloggers = guestBloggers;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJsonMetadata(String jsonMetadata) {
        this.jsonMetadata = jsonMetadata;
    }

    public void setLastAccountRecovery(String lastAccountRecovery) {
        this.lastAccountRecovery = lastAccountRecovery;
    }

    public void setLastAccountUpdate(String lastAccountUpdate) {
        this.lastAccountUpdate = lastAccountUpdate;
    }

    public void setLastOwnerUpdate(String lastOwnerUpdate) {
        this.lastOwnerUpdate = lastOwnerUpdate;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public void setLastRootPost(String lastRootPost) {
        this.lastRootPost = lastRootPost;
    }

    public void setLastVoteTime(String lastVoteTime) {
        this.lastVoteTime = lastVoteTime;
    }

    public void setLifetimeVoteCount(Integer lifetimeVoteCount) {
        this.lifetimeVoteCount = lifetimeVoteCount;
    }

    public void setMarketHistory(List<Object> marketHistory) {
        this.marketHistory = marketHistory;
    }

    public void setMemoKey(String memoKey) {
        this.memoKey = memoKey;
    }

    public void setMined(Boolean mined) {
        this.mined = mined;
    }

    /**
     * Accepts null, which leaves the account without a name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNextVestingWithdrawal(String nextVestingWithdrawal) {
        this.nextVestingWithdrawal = nextVestingWithdrawal;
    }

    public void setOtherHistory(List<Object> otherHistory) {
        this.otherHistory = otherHistory;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setPendingClaimedAccounts(Integer pendingClaimedAccounts) {
        this.pendingClaimedAccounts = pendingClaimedAccounts;
    }

    public void setPostBandwidth(Integer postBandwidth) {
        this.postBandwidth = postBandwidth;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public void setPostHistory(List<Object> postHistory) {
        this.postHistory = postHistory;
    }

    public void setPosting(Posting posting) {
        this.posting = posting;
    }

    public void setPostingRewards(Integer postingRewards) {
        this.postingRewards = postingRewards;
    }

    public void setProxiedVsfVotes(List<Integer> proxiedVsfVotes) {
        this.proxiedVsfVotes = proxiedVsfVotes;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setReceivedVestingShares(String receivedVestingShares) {
        this.receivedVestingShares = receivedVestingShares;
    }

    public void setRecoveryAccount(String recoveryAccount) {
        this.recoveryAccount = recoveryAccount;
    }

    /**
     * Accepts null, which clears the value.
     */
    public void setReputation(Long reputation) {
        this.reputation = reputation;
    }

    public void setResetAccount(String resetAccount) {
        this.resetAccount = resetAccount;
    }

    public void setRewardSbdBalance(String rewardSbdBalance) {
        this.rewardSbdBalance = rewardSbdBalance;
    }

    public void setRewardSteemBalance(String rewardSteemBalance) {
        this.rewardSteemBalance = rewardSteemBalance;
    }

    public void setRewardVestingBalance(String rewardVestingBalance) {
        this.rewardVestingBalance = rewardVestingBalance;
    }

    public void setRewardVestingSteem(String rewardVestingSteem) {
        this.rewardVestingSteem = rewardVestingSteem;
    }

    public void setSavingsBalance(String savingsBalance) {
        this.savingsBalance = savingsBalance;
    }

    public void setSavingsSbdBalance(String savingsSbdBalance) {
        this.savingsSbdBalance = savingsSbdBalance;
    }

    public void setSavingsSbdLastInterestPayment(String savingsSbdLastInterestPayment) {
        this.savingsSbdLastInterestPayment = savingsSbdLastInterestPayment;
    }

    public void setSavingsSbdSeconds(String savingsSbdSeconds) {
        this.savingsSbdSeconds = savingsSbdSeconds;
    }

    public void setSavingsSbdSecondsLastUpdate(String savingsSbdSecondsLastUpdate) {
        this.savingsSbdSecondsLastUpdate = savingsSbdSecondsLastUpdate;
    }

    public void setSavingsWithdrawRequests(Integer savingsWithdrawRequests) {
        this.savingsWithdrawRequests = savingsWithdrawRequests;
    }

    public void setSbdBalance(String sbdBalance) {
        this.sbdBalance = sbdBalance;
    }

    public void setSbdLastInterestPayment(String sbdLastInterestPayment) {
        this.sbdLastInterestPayment = sbdLastInterestPayment;
    }

    public void setSbdSeconds(String sbdSeconds) {
        this.sbdSeconds = sbdSeconds;
    }

    public void setSbdSecondsLastUpdate(String sbdSecondsLastUpdate) {
        this.sbdSecondsLastUpdate = sbdSecondsLastUpdate;
    }

    public void setTagsUsage(List<Object> tagsUsage) {
        this.tagsUsage = tagsUsage;
    }

    public void setToWithdraw(Integer toWithdraw) {
        this.toWithdraw = toWithdraw;
    }

    public void setTransferHistory(List<Object> transferHistory) {
        this.transferHistory = transferHistory;
    }

    public void setVestingBalance(String vestingBalance) {
        this.vestingBalance = vestingBalance;
    }

    public void setVestingShares(String vestingShares) {
        this.vestingShares = vestingShares;
    }

    public void setVestingWithdrawRate(String vestingWithdrawRate) {
        this.vestingWithdrawRate = vestingWithdrawRate;
    }

    public void setVoteHistory(List<Object> voteHistory) {
        this.voteHistory = voteHistory;
    }

    /**
     * Stores the object as given; it must be serializable for the whole Account to serialize.
     */
    public void setVotingManabar(VotingManabar votingManabar) {
        this.votingManabar = votingManabar;
    }

    public void setVotingPower(Integer votingPower) {
        this.votingPower = votingPower;
    }

    public void setWithdrawRoutes(Integer withdrawRoutes) {
        this.withdrawRoutes = withdrawRoutes;
    }

    public void setWithdrawn(Integer withdrawn) {
        this.withdrawn = withdrawn;
    }

    public void setWitnessVotes(List<Object> witnessVotes) {
        this.witnessVotes = witnessVotes;
    }

    /**
     * Accepts null like every setter in this class.
     */
    public void setWitnessesVotedFor(Integer witnessesVotedFor) {
        this.witnessesVotedFor = witnessesVotedFor;
    }

}
