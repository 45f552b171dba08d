/*
 * Holds one reply as Gson decodes it from JSON. Gson writes each field straight from the key named
 * in its @SerializedName and does not call the setters, which only read and write the fields. The
 * class is Serializable, so a decoded reply can be passed along as one object. Counters and flags
 * mix boxed Integer fields (some with a 0 default, one without) and primitive int fields, and this
 * changes what a caller sees for a missing or null key.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Reply implements Serializable {

    /**
     * A boxed Long, so it is null when the key is absent, and a caller must check it before
     * unboxing.
     */
    @SerializedName("date_unixtime")
    @Expose
    private Long date_unixtime;
    /**
     * Both ids are boxed with no default, so each is null when its key is missing.
     */
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("reply_id")
    @Expose
    private Integer replyId;
    /**
     * The 0 default only covers a missing key. When the key is present with a JSON null, Gson
     * writes null into a boxed field, so {"user_has_upvoted": null} leaves null here, not 0. The
     * same holds for userHasDownvoted, upVotes and downVotes.
     */
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted = 0;
    @SerializedName("user_has_downvoted")
    @Expose
    private Integer userHasDownvoted = 0;
    /**
     * This has no default. It is null when the key is absent.
     */
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes;
    @SerializedName("reply")
    @Expose
    private String reply;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("display_name")
    @Expose
    private String display_name;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes = 0;
    @SerializedName("down_votes")
    @Expose
    private Integer downVotes = 0;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Stays null, not an empty list, when the key is absent; only a present [] yields an empty
     * list.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    /**
     * A primitive keeps 0 both for a missing key and for a JSON null, because Gson skips null
     * values for primitive fields.
     */
    @SerializedName("user_has_rebuzzed")
    @Expose
    private int userHasRebuzzed = 0;
    /**
     * The price is kept as the raw JSON string, with no numeric parsing.
     */
    @SerializedName("reward_price")
    @Expose
    private String reward_price;
    /**
     * A primitive with no explicit default, so it reads 0 both for a missing key and for a JSON
     * null.
     */
    @SerializedName("reward_bar")
    @Expose
    private int reward_bar;
    @SerializedName("giphy_url")
    @Expose
    private String giphy_url;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * May return null, since the field is boxed and has no default.
     */
    public Long getDate_unixtime() {
        return date_unixtime;
    }

    public void setDate_unixtime(Long date_unixtime) {
        this.date_unixtime = date_unixtime;
    }

    public String getGiphy_url() {
        return giphy_url;
    }

    public void setGiphy_url(String giphy_url) {
        this.giphy_url = giphy_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public Integer getUserHasDownvoted() {
        return userHasDownvoted;
    }

    public void setUserHasDownvoted(Integer userHasDownvoted) {
        this.userHasDownvoted = userHasDownvoted;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public Integer getDownVotes() {
        return downVotes;
    }

    public void setDownVotes(Integer downVotes) {
        this.downVotes = downVotes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns a plain int that can never be null, unlike the Integer getters around it.
     */
    public int getUserHasRebuzzed() {
        return userHasRebuzzed;
    }

    public void setUserHasRebuzzed(int userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public String getReward_price() {
        return reward_price;
    }

    public void setReward_price(String reward_price) {
        this.reward_price = reward_price;
    }

    /**
     * Returns 0 whenever the payload carried no usable reward_bar value.
     */
    public int getReward_bar() {
        return reward_bar;
    }

    public void setReward_bar(int reward_bar) {
        this.reward_bar = reward_bar;
    }
}
