/*
 * Models a comment as Gson reads it from JSON. It combines display data (text, author, media,
 * votes, replies, links) with a group of bc_ fields typed as Object, which keep whatever JSON
 * shape arrives. Each field is bound to the key named in its @SerializedName, so a Java name can
 * differ from its JSON key, as media_url does. Nested replies and links become lists of Reply and
 * Link. Because the class is Serializable, those element types must also be serializable for an
 * instance to be written out.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {

    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("bc_key")
    @Expose
    private String bcKey;
    /**
     * Fields typed as Object take Gson's generic form: a JSON object becomes a map, an array
     * becomes a list, a string becomes a String and any number becomes a Double. A bc_block_num of
     * 12 therefore comes back as 12.0. Callers must check the runtime type before casting.
     */
    @SerializedName("bc_id")
    @Expose
    private Object bcId;
    @SerializedName("bc_perm_link")
    @Expose
    private Object bcPermLink;
    @SerializedName("bc_tag")
    @Expose
    private Object bcTag;
    @SerializedName("bc_expiration")
    @Expose
    private Object bcExpiration;
    @SerializedName("bc_ref_block_num")
    @Expose
    private Object bcRefBlockNum;
    @SerializedName("bc_ref_block_prefix")
    @Expose
    private Object bcRefBlockPrefix;
    @SerializedName("bc_signatures")
    @Expose
    private Object bcSignatures;
    @SerializedName("bc_sync_status")
    @Expose
    private Object bcSyncStatus;
    @SerializedName("bc_operations_object")
    @Expose
    private Object bcOperationsObject;
    @SerializedName("bc_block_num")
    @Expose
    private Object bcBlockNum;
    @SerializedName("bc_trx_num")
    @Expose
    private Object bcTrxNum;
    @SerializedName("bc_expired")
    @Expose
    private Object bcExpired;
    /**
     * commentable_type and commentable_id are kept side by side as a type string and an id, while
     * buzzId is a separate field bound to buzz_id.
     */
    @SerializedName("commentable_type")
    @Expose
    private String commentableType;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("commentable_id")
    @Expose
    private Integer commentableId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Only this field offers a numeric timestamp, since date is a String and updated_at is an
     * Object. A Long holds values beyond 2147483647, which would overflow an int, and the field is
     * null when the key is absent.
     */
    @SerializedName("date_unixtime")
    @Expose
    private Long dateUnixtime;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("display_name")
    @Expose
    private String display_name;
    /**
     * The field is named media_url but binds the JSON key image. It starts as an empty string, so
     * getMedia_url returns "" when image is absent. It returns null only when the JSON sends an
     * explicit null.
     */
    @SerializedName("image")
    @Expose
    private String media_url = "";
    @SerializedName("giphy_url")
    @Expose
    private String giphy_url;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    /**
     * reward_bar is a primitive int that defaults to 0, while reward_price stays a nullable
     * string.
     */
    @SerializedName("reward_bar")
    @Expose
    private int reward_bar;
    /**
     * The vote counts and user_has_ vote flags are boxed, so each is null when its key is missing.
     * Unboxing one, as in int n = getUpVotes(), then throws NullPointerException.
     */
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    @SerializedName("down_votes")
    @Expose
    private Integer downVotes;
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted;
    @SerializedName("user_has_downvoted")
    @Expose
    private Integer userHasDownvoted;
    /**
     * A primitive initialized to 0, so an absent or null user_has_rebuzzed leaves 0.
     */
    @SerializedName("user_has_rebuzzed")
    @Expose
    private int userHasRebuzzed = 0;
    /**
     * Boxed and initialized to 0, so an absent key leaves 0. An explicit JSON null sets it to
     * null.
     */
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes = 0;
    /**
     * Has no initializer, so unlike totalRebuzzes it is null when total_replies is absent. Its
     * value is not taken from replies.size().
     */
    @SerializedName("total_replies")
    @Expose
    private Integer totalReplies;
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    /**
     * Starts as an empty ArrayList, so getReplies can be iterated when replies is absent. A JSON
     * null still replaces it with null, and setReplies stores the list reference it is given.
     */
    @SerializedName("replies")
    @Expose
    private List<Reply> replies = new ArrayList<>();

    /**
     * Starts null, unlike replies, so getLinks returns null when links is absent.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;

    public Object getBcBlockNum() {
        return bcBlockNum;
    }

    public Object getBcExpiration() {
        return bcExpiration;
    }

    public Object getBcExpired() {
        return bcExpired;
    }

    public Object getBcId() {
        return bcId;
    }

    public String getBcKey() {
        return bcKey;
    }

    public Object getBcOperationsObject() {
        return bcOperationsObject;
    }

    public Object getBcPermLink() {
        return bcPermLink;
    }

    public Object getBcRefBlockNum() {
        return bcRefBlockNum;
    }

    public Object getBcRefBlockPrefix() {
        return bcRefBlockPrefix;
    }

    public Object getBcSignatures() {
        return bcSignatures;
    }

    public Object getBcSyncStatus() {
        return bcSyncStatus;
    }

    public Object getBcTag() {
        return bcTag;
    }

    public Object getBcTrxNum() {
        return bcTrxNum;
    }

    public Integer getBuzzId() {
        return buzzId;
    }

    public String getComment() {
        return comment;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getCommentableId() {
        return commentableId;
    }

    public String getCommentableType() {
        return commentableType;
    }

    public String getDate() {
        return date;
    }

    public Long getDateUnixtime() {
        return dateUnixtime;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public Integer getDownVotes() {
        return downVotes;
    }

    public String getGiphy_url() {
        return giphy_url;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getMedia_url() {
        return media_url;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public int getReward_bar() {
        return reward_bar;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public Integer getTotalReplies() {
        return totalReplies;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserHasDownvoted() {
        return userHasDownvoted;
    }

    /**
     * Returns the primitive field boxed to an Integer, so this getter never returns null.
     */
    public Integer getUserHasRebuzzed() {
        return userHasRebuzzed;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setBcBlockNum(Object bcBlockNum) {
        this.bcBlockNum = bcBlockNum;
    }

    public void setBcExpiration(Object bcExpiration) {
        this.bcExpiration = bcExpiration;
    }

    public void setBcExpired(Object bcExpired) {
        this.bcExpired = bcExpired;
    }

    public void setBcId(Object bcId) {
        this.bcId = bcId;
    }

    public void setBcKey(String bcKey) {
        this.bcKey = bcKey;
    }

    public void setBcOperationsObject(Object bcOperationsObject) {
        this.bcOperationsObject = bcOperationsObject;
    }

    public void setBcPermLink(Object bcPermLink) {
        this.bcPermLink = bcPermLink;
    }

    public void setBcRefBlockNum(Object bcRefBlockNum) {
        this.bcRefBlockNum = bcRefBlockNum;
    }

    public void setBcRefBlockPrefix(Object bcRefBlockPrefix) {
        this.bcRefBlockPrefix = bcRefBlockPrefix;
    }

    public void setBcSignatures(Object bcSignatures) {
        this.bcSignatures = bcSignatures;
    }

    public void setBcSyncStatus(Object bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setBcTag(Object bcTag) {
        this.bcTag = bcTag;
    }

    public void setBcTrxNum(Object bcTrxNum) {
        this.bcTrxNum = bcTrxNum;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setCommentableId(Integer commentableId) {
        this.commentableId = commentableId;
    }

    public void setCommentableType(String commentableType) {
        this.commentableType = commentableType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateUnixtime(Long dateUnixtime) {
        this.dateUnixtime = dateUnixtime;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDownVotes(Integer downVotes) {
        this.downVotes = downVotes;
    }

    public void setGiphy_url(String giphy_url) {
        this.giphy_url = giphy_url;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public void setReward_bar(int reward_bar) {
        this.reward_bar = reward_bar;
    }

    public void setTotalReplies(Integer totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserHasDownvoted(Integer userHasDownvoted) {
        this.userHasDownvoted = userHasDownvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
