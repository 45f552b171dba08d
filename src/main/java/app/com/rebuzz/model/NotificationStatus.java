/*
 * Per-category notification switches, one boolean per JSON key such as buzz_received or
 * friend_request. Each starts true, so every kind is enabled until it is set otherwise. Primitive
 * booleans never read as null, and a key absent from the JSON keeps its true default when the
 * object is built through the no-argument constructor, which Gson uses when one is available. The
 * getters mix is and get prefixes.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationStatus {

    /**
     * The field and its accessors keep the spelling buzzRecveived; the annotation fixes the JSON
     * key as buzz_received.
     */
    @SerializedName("buzz_received")
    @Expose
    private boolean buzzRecveived=true;

    @SerializedName("vote_on_content")
    @Expose
    private boolean voteOnContent=true;

    @SerializedName("replies_comments_to_content")
    @Expose
    private boolean replyCommentToContent=true;

    @SerializedName("unclaimed_rewards_balance")
    @Expose
    private boolean unclaimedRewardsBalance=true;

    @SerializedName("buzz_blast_code")
    @Expose
    private boolean buzzBlastCode=true;

    @SerializedName("friend_request")
    @Expose
    private boolean friendRequest=true;

    @SerializedName("referral_link_used")
    @Expose
    private boolean referralLinkUsed=true;

    /**
     * taggedContent, messages, messages_from_nonfollowers and tagged_from_nonfollowers have
     * getters but no setters, so they change only through deserialization.
     */
    @SerializedName("tagged_content")
    @Expose
    private boolean taggedContent=true;

    /**
     * messages and the two _from_nonfollowers flags use snake_case field names and is-prefixed
     * getters, while their annotations still fix the JSON keys.
     */
    @SerializedName("messages")
    @Expose
    private boolean messages = true;

    @SerializedName("messages_from_nonfollowers")
    @Expose
    private boolean messages_from_nonfollowers = true;

    @SerializedName("tagged_from_nonfollowers")
    @Expose
    private boolean tagged_from_nonfollowers = true;

    public boolean isMessages() {
        return messages;
    }

    public boolean isMessages_from_nonfollowers() {
        return messages_from_nonfollowers;
    }

    public boolean isTagged_from_nonfollowers() {
        return tagged_from_nonfollowers;
    }

    public boolean getFriendRequest() {
        return friendRequest;
    }

    public boolean getReferralLinkUsed() {
        return referralLinkUsed;
    }

    public boolean getReplyCommentToContent() {
        return replyCommentToContent;
    }

    public boolean getUnclaimedRewardsBalance() {
        return unclaimedRewardsBalance;
    }

    public boolean getVoteOnContent() {
        return voteOnContent;
    }

    public boolean isBuzzBlastCode() {
        return buzzBlastCode;
    }

    public boolean isBuzzRecveived() {
        return buzzRecveived;
    }

    public boolean isTaggedContent() {
        return taggedContent;
    }

    public void setBuzzBlastCode(boolean buzzBlastCode) {
        this.buzzBlastCode = buzzBlastCode;
    }

    public void setBuzzRecveived(boolean buzzRecveived) {
        this.buzzRecveived = buzzRecveived;
    }

    public void setFriendRequest(boolean friendRequest) {
        this.friendRequest = friendRequest;
    }

    public void setReferralLinkUsed(boolean referralLinkUsed) {
        this.referralLinkUsed = referralLinkUsed;
    }

    public void setReplyCommentToContent(boolean replyCommentToContent) {
        this.replyCommentToContent = replyCommentToContent;
    }

    public void setUnclaimedRewardsBalance(boolean unclaimedRewardsBalance) {
        this.unclaimedRewardsBalance = unclaimedRewardsBalance;
    }

    public void setVoteOnContent(boolean voteOnContent) {
        this.voteOnContent = voteOnContent;
    }
}
