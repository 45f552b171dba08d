/*
 * Holds one account record as Gson builds it from a JSON object, with each field bound to the
 * snake_case key named in its SerializedName annotation. Nested objects go into Active, Owner,
 * Posting and VotingManabar, and untyped arrays go into List<Object>. Most amounts and times stay
 * as the raw strings from the response. The class does no parsing, checking or defaulting of its
 * own: every getter returns exactly what deserialization or a later setter stored. It implements
 * Serializable so a whole account can be written by Java serialization, which also requires each
 * nested type to be serializable.
 */
package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills the fields through the implicit no-argument constructor, so the explicit null
 * initialisers run first and a key missing from the JSON leaves its field null. No field is a
 * primitive, so an absent value always shows up as null rather than zero or false.
 */
public class Account implements Serializable{

    /**
     * The Expose annotations only take effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. Every field here carries both Expose and
     * SerializedName, so the mapping is the same either way.
     */
    @SerializedName("active")
    @Expose
    private Active active;
    /**
     * Kept as the text the server sends rather than as a number, so callers must parse it
     * themselves, and any unit text inside the string reaches them unchanged.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("can_vote")
    @Expose
    private Boolean canVote;
    /**
     * Boxed Integer: a missing or JSON null count stays null, and unboxing the getter result into
     * an int then throws NullPointerException. A value beyond the int range makes Gson reject the
     * whole response with an exception instead of truncating it.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * This and the other time fields stay unparsed strings. Comparing them as text only orders
     * them correctly if the server always uses one fixed-width format, which nothing here checks.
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
     * With element type Object, Gson builds each element from the JSON itself: objects become
     * LinkedTreeMap, arrays ArrayList, numbers Double and strings String. Callers must cast each
     * element accordingly.
     */
    @SerializedName("guest_bloggers")
    @Expose
    private List<Object> guestBloggers = null;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Held as a string and not parsed further. If a JSON object instead of a string arrives under
     * this key, Gson fails the whole parse because the field expects a string.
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
    @SerializedName("mined")
    @Expose
    private Boolean mined;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("next_vesting_withdrawal")
    @Expose
    private String nextVestingWithdrawal;
    @SerializedName("other_history")
    @Expose
    private List<Object> otherHistory = null;
    /**
     * Owner, Posting, Active and VotingManabar are read as nested objects. For Java serialization
     * of an Account to succeed, each must implement Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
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
    @SerializedName("posting")
    @Expose
    private Posting posting;
    @SerializedName("posting_rewards")
    @Expose
    private Integer postingRewards;
    /**
     * Unlike the other lists, this one is typed. Gson converts each element to Integer and fails
     * on a number outside the int range or one with a fractional part.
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
    /**
     * The savings and reward amounts are strings like balance, so adding two of them needs parsing
     * first; joining them with + would concatenate the text.
     */
    @SerializedName("savings_balance")
    @Expose
    private String savingsBalance;
    @SerializedName("savings_sbd_balance")
    @Expose
    private String savingsSbdBalance;
    @SerializedName("savings_sbd_last_interest_payment")
    @Expose
    private String savingsSbdLastInterestPayment;
    /**
     * Stored as text rather than a number type, so very large values survive deserialization
     * without overflow.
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
     * This is an Integer like withdrawn and curationRewards, so the same int-range limit applies:
     * a larger value in the response fails the whole Account parse.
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
    @SerializedName("voting_manabar")
    @Expose
    private VotingManabar votingManabar;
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
     * Each getter below returns the stored reference, and each setter replaces it without copying
     * or validation. A caller that mutates a returned list or nested object therefore changes this
     * account too.
     */
    public Active getActive() {
        return active;
    }

    public void setActive(Active active) {
        this.active = active;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * May return null, so test it with Boolean.TRUE.equals rather than by unboxing it in a
     * condition.
     */
    public Boolean getCanVote() {
        return canVote;
    }

    public void setCanVote(Boolean canVote) {
        this.canVote = canVote;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getCurationRewards() {
        return curationRewards;
    }

    public void setCurationRewards(Integer curationRewards) {
        this.curationRewards = curationRewards;
    }

    public String getDelegatedVestingShares() {
        return delegatedVestingShares;
    }

    public void setDelegatedVestingShares(String delegatedVestingShares) {
        this.delegatedVestingShares = delegatedVestingShares;
    }

    /**
     * Returns null, not an empty list, when the key was absent, so iterate only after a null
     * check.
     */
    public List<Object> getGuestBloggers() {
        return guestBloggers;
    }

    public void setGuestBloggers(List<Object> guestBloggers) {
        this.guestBloggers = guestBloggers;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getJsonMetadata() {
        return jsonMetadata;
    }

    public void setJsonMetadata(String jsonMetadata) {
        this.jsonMetadata = jsonMetadata;
    }

    public String getLastAccountRecovery() {
        return lastAccountRecovery;
    }

    public void setLastAccountRecovery(String lastAccountRecovery) {
        this.lastAccountRecovery = lastAccountRecovery;
    }

    public String getLastAccountUpdate() {
        return lastAccountUpdate;
    }

    public void setLastAccountUpdate(String lastAccountUpdate) {
        this.lastAccountUpdate = lastAccountUpdate;
    }

    public String getLastOwnerUpdate() {
        return lastOwnerUpdate;
    }

    public void setLastOwnerUpdate(String lastOwnerUpdate) {
        this.lastOwnerUpdate = lastOwnerUpdate;
    }

    public String getLastPost() {
        return lastPost;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public String getLastRootPost() {
        return lastRootPost;
    }

    public void setLastRootPost(String lastRootPost) {
        this.lastRootPost = lastRootPost;
    }

    public String getLastVoteTime() {
        return lastVoteTime;
    }

    public void setLastVoteTime(String lastVoteTime) {
        this.lastVoteTime = lastVoteTime;
    }

    public Integer getLifetimeVoteCount() {
        return lifetimeVoteCount;
    }

    public void setLifetimeVoteCount(Integer lifetimeVoteCount) {
        this.lifetimeVoteCount = lifetimeVoteCount;
    }

    public List<Object> getMarketHistory() {
        return marketHistory;
    }

    public void setMarketHistory(List<Object> marketHistory) {
        this.marketHistory = marketHistory;
    }

    public String getMemoKey() {
        return memoKey;
    }

    public void setMemoKey(String memoKey) {
        this.memoKey = memoKey;
    }

    public Boolean getMined() {
        return mined;
    }

    public void setMined(Boolean mined) {
        this.mined = mined;
    }

    public String getName() {
        return name;
    }

    /**
     * No check is made, so null or empty names are stored exactly as given.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getNextVestingWithdrawal() {
        return nextVestingWithdrawal;
    }

    public void setNextVestingWithdrawal(String nextVestingWithdrawal) {
        this.nextVestingWithdrawal = nextVestingWithdrawal;
    }

    public List<Object> getOtherHistory() {
        return otherHistory;
    }

    public void setOtherHistory(List<Object> otherHistory) {
        this.otherHistory = otherHistory;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Integer getPendingClaimedAccounts() {
        return pendingClaimedAccounts;
    }

    public void setPendingClaimedAccounts(Integer pendingClaimedAccounts) {
        this.pendingClaimedAccounts = pendingClaimedAccounts;
    }

    public Integer getPostBandwidth() {
        return postBandwidth;
    }

    public void setPostBandwidth(Integer postBandwidth) {
        this.postBandwidth = postBandwidth;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public List<Object> getPostHistory() {
        return postHistory;
    }

    public void setPostHistory(List<Object> postHistory) {
        this.postHistory = postHistory;
    }

    public Posting getPosting() {
        return posting;
    }

    public void setPosting(Posting posting) {
        this.posting = posting;
    }

    public Integer getPostingRewards() {
        return postingRewards;
    }

    public void setPostingRewards(Integer postingRewards) {
        this.postingRewards = postingRewards;
    }

    /**
     * Elements are Integer objects, so summing them unboxes each one. A JSON null inside the array
     * becomes a null element and throws when unboxed.
     */
    public List<Integer> getProxiedVsfVotes() {
        return proxiedVsfVotes;
    }

    public void setProxiedVsfVotes(List<Integer> proxiedVsfVotes) {
        this.proxiedVsfVotes = proxiedVsfVotes;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getReceivedVestingShares() {
        return receivedVestingShares;
    }

    public void setReceivedVestingShares(String receivedVestingShares) {
        this.receivedVestingShares = receivedVestingShares;
    }

    public String getRecoveryAccount() {
        return recoveryAccount;
    }

    public void setRecoveryAccount(String recoveryAccount) {
        this.recoveryAccount = recoveryAccount;
    }

    /**
     * A caller that casts the result to int keeps only the low 32 bits, so large values would wrap
     * silently.
     */
    public Long getReputation() {
        return reputation;
    }

    public void setReputation(Long reputation) {
        this.reputation = reputation;
    }

    public String getResetAccount() {
        return resetAccount;
    }

    public void setResetAccount(String resetAccount) {
        this.resetAccount = resetAccount;
    }

    public String getRewardSbdBalance() {
        return rewardSbdBalance;
    }

    public void setRewardSbdBalance(String rewardSbdBalance) {
        this.rewardSbdBalance = rewardSbdBalance;
    }

    public String getRewardSteemBalance() {
        return rewardSteemBalance;
    }

    public void setRewardSteemBalance(String rewardSteemBalance) {
        this.rewardSteemBalance = rewardSteemBalance;
    }

    public String getRewardVestingBalance() {
        return rewardVestingBalance;
    }

    public void setRewardVestingBalance(String rewardVestingBalance) {
        this.rewardVestingBalance = rewardVestingBalance;
    }

    public String getRewardVestingSteem() {
        return rewardVestingSteem;
    }

    public void setRewardVestingSteem(String rewardVestingSteem) {
        this.rewardVestingSteem = rewardVestingSteem;
    }

    public String getSavingsBalance() {
        return savingsBalance;
    }

    public void setSavingsBalance(String savingsBalance) {
        this.savingsBalance = savingsBalance;
    }

    public String getSavingsSbdBalance() {
        return savingsSbdBalance;
    }

    public void setSavingsSbdBalance(String savingsSbdBalance) {
        this.savingsSbdBalance = savingsSbdBalance;
    }

    public String getSavingsSbdLastInterestPayment() {
        return savingsSbdLastInterestPayment;
    }

    public void setSavingsSbdLastInterestPayment(String savingsSbdLastInterestPayment) {
        this.savingsSbdLastInterestPayment = savingsSbdLastInterestPayment;
    }

    public String getSavingsSbdSeconds() {
        return savingsSbdSeconds;
    }

    public void setSavingsSbdSeconds(String savingsSbdSeconds) {
        this.savingsSbdSeconds = savingsSbdSeconds;
    }

    public String getSavingsSbdSecondsLastUpdate() {
        return savingsSbdSecondsLastUpdate;
    }

    public void setSavingsSbdSecondsLastUpdate(String savingsSbdSecondsLastUpdate) {
        this.savingsSbdSecondsLastUpdate = savingsSbdSecondsLastUpdate;
    }

    public Integer getSavingsWithdrawRequests() {
        return savingsWithdrawRequests;
    }

    public void setSavingsWithdrawRequests(Integer savingsWithdrawRequests) {
        this.savingsWithdrawRequests = savingsWithdrawRequests;
    }

    public String getSbdBalance() {
        return sbdBalance;
    }

    public void setSbdBalance(String sbdBalance) {
        this.sbdBalance = sbdBalance;
    }

    public String getSbdLastInterestPayment() {
        return sbdLastInterestPayment;
    }

    public void setSbdLastInterestPayment(String sbdLastInterestPayment) {
        this.sbdLastInterestPayment = sbdLastInterestPayment;
    }

    public String getSbdSeconds() {
        return sbdSeconds;
    }

    public void setSbdSeconds(String sbdSeconds) {
        this.sbdSeconds = sbdSeconds;
    }

    public String getSbdSecondsLastUpdate() {
        return sbdSecondsLastUpdate;
    }

    public void setSbdSecondsLastUpdate(String sbdSecondsLastUpdate) {
        this.sbdSecondsLastUpdate = sbdSecondsLastUpdate;
    }

    public List<Object> getTagsUsage() {
        return tagsUsage;
    }

    public void setTagsUsage(List<Object> tagsUsage) {
        this.tagsUsage = tagsUsage;
    }

    public Integer getToWithdraw() {
        return toWithdraw;
    }

    public void setToWithdraw(Integer toWithdraw) {
        this.toWithdraw = toWithdraw;
    }

    public List<Object> getTransferHistory() {
        return transferHistory;
    }

    public void setTransferHistory(List<Object> transferHistory) {
        this.transferHistory = transferHistory;
    }

    public String getVestingBalance() {
        return vestingBalance;
    }

    public void setVestingBalance(String vestingBalance) {
        this.vestingBalance = vestingBalance;
    }

    public String getVestingShares() {
        return vestingShares;
    }

    public void setVestingShares(String vestingShares) {
        this.vestingShares = vestingShares;
    }

    public String getVestingWithdrawRate() {
        return vestingWithdrawRate;
    }

    public void setVestingWithdrawRate(String vestingWithdrawRate) {
        this.vestingWithdrawRate = vestingWithdrawRate;
    }

    public List<Object> getVoteHistory() {
        return voteHistory;
    }

    public void setVoteHistory(List<Object> voteHistory) {
        this.voteHistory = voteHistory;
    }

    public VotingManabar getVotingManabar() {
        return votingManabar;
    }

    public void setVotingManabar(VotingManabar votingManabar) {
        this.votingManabar = votingManabar;
    }

    public Integer getVotingPower() {
        return votingPower;
    }

    public void setVotingPower(Integer votingPower) {
        this.votingPower = votingPower;
    }

    public Integer getWithdrawRoutes() {
        return withdrawRoutes;
    }

    public void setWithdrawRoutes(Integer withdrawRoutes) {
        this.withdrawRoutes = withdrawRoutes;
    }

    public Integer getWithdrawn() {
        return withdrawn;
    }

    public void setWithdrawn(Integer withdrawn) {
        this.withdrawn = withdrawn;
    }

    public List<Object> getWitnessVotes() {
        return witnessVotes;
    }

    public void setWitnessVotes(List<Object> witnessVotes) {
        this.witnessVotes = witnessVotes;
    }

    public Integer getWitnessesVotedFor() {
        return witnessesVotedFor;
    }

    public void setWitnessesVotedFor(Integer witnessesVotedFor) {
        this.witnessesVotedFor = witnessesVotedFor;
    }

}
