/*
 * Models a comment on a buzz as Gson reads it. Each annotated field takes the JSON key named in
 * its @SerializedName. Nested JSON objects and arrays become Like, WebMeta and a list of Link.
 * Boxed Integer fields stay null when their key is missing, while primitive int fields fall back
 * to 0. Because the class is Serializable, the Like, Link and WebMeta values it holds must also be
 * serializable for an instance to be written out.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BuzzComment implements Serializable {

    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    /**
     * Declared as an int, so Gson needs a numeric value here; a JSON true or false fails to bind,
     * and a missing key leaves 0.
     */
    @SerializedName("profile_verified")
    @Expose
    private int profile_verified;
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    /**
     * reward_bar is numeric while reward_price is a string, so the price text is kept exactly as
     * received.
     */
    @SerializedName("reward_bar")
    @Expose
    private int reward_bar;
    /**
     * A missing up_votes leaves null here. A caller writing int n = getUpVotes() would then get a
     * NullPointerException from unboxing.
     */
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted;
    /**
     * Initialized to 0, so an absent total_rebuzzes key leaves 0. An explicit JSON null still
     * overwrites it with null, because the field is a reference type.
     */
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes = 0;
    @SerializedName("user_has_rebuzzed")
    @Expose
    private int userHasRebuzzed = 0;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("like")
    @Expose
    private Like like;
    /**
     * Initialized to null, so getLinks returns null, not an empty list, when the links key is
     * absent.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    @SerializedName("web_meta")
    @Expose
    private WebMeta webMeta;

    /**
     * Kept separate from image, so a comment can carry both an image string and a giphy_url string
     * at once.
     */
    @SerializedName("giphy_url")
    @Expose
    private String giphyUrl;

    /**
     * Gson creates the object through this no-arg constructor, which runs the field initializers.
     * totalRebuzzes and userHasRebuzzed therefore start at 0 before the JSON values are applied.
     */
    public BuzzComment() {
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

    public String getDate() {
        return date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public String getImage() {
        return image;
    }

    public Like getLike() {
        return like;
    }

    public List<Link> getLinks() {
        return links;
    }

    public int getProfile_verified() {
        return profile_verified;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public int getReward_bar() {
        return reward_bar;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public int getUserHasRebuzzed() {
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

    public WebMeta getWebMeta() {
        return webMeta;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setProfile_verified(int profile_verified) {
        this.profile_verified = profile_verified;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public void setUserHasRebuzzed(int userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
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

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }
}
