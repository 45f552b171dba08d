/*
 * Models one rebuzz record as Gson reads it from JSON. Snake_case keys are bound through
 * @SerializedName to camelCase fields, and nested objects (BuzzComment, a Link list, WebMeta) are
 * filled the same way. Most numeric fields are boxed Integer, so a key missing from the JSON
 * leaves null, and any caller that unboxes to int must check first. The class has only accessors,
 * and each returns the stored reference or value unchanged.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID, any field change alters the computed serialization version. Java
 * serialization also needs every non-null nested object, including BuzzComment, Link and WebMeta,
 * to be Serializable.
 */
public class Rebuzz implements Serializable {

    /**
     * Stays null when the JSON has no buzz_comment object. Otherwise Gson builds it using
     * BuzzComment's own mapping.
     */
    @SerializedName("buzz_comment")
    @Expose
    private BuzzComment buzzComment;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * date and date_unixtime are two independent keys. Neither is derived from the other, and
     * nothing here keeps them consistent.
     */
    @SerializedName("date_unixtime")
    @Expose
    private Integer dateUnixtime;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("giphy_url")
    @Expose
    private String giphyUrl;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * is_verified and profile_verified are separate keys with separate fields. The first is a
     * nullable Integer, while profile_verified is a primitive int.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    /**
     * Null until set or parsed. The setter keeps the given list by reference rather than copying
     * it.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    private int profileBlocked;
    private int profileFollowed;
    private int profileMuted;
    /**
     * Because this is a primitive int, the field stays 0 when the key is absent, so 0 cannot be
     * told apart from missing.
     */
    @SerializedName("profile_verified")
    @Expose
    private int profile_verified;
    /**
     * The field name keeps its underscore, which gives the accessors getRebuzz_id and
     * setRebuzz_id. The JSON key comes from the annotation, not the field name.
     */
    @SerializedName("rebuzz_id")
    @Expose
    private Integer rebuzz_id;
    /**
     * reward_bar is bound as an Integer but reward_price as a String. Gson fails the whole parse
     * with an exception if reward_bar holds a value that is not an integer.
     */
    @SerializedName("reward_bar")
    @Expose
    private Integer rewardBar;
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    @SerializedName("share_description")
    @Expose
    private String shareDescription;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    /**
     * The three user_has_* values are boxed, so each is null whenever its key is missing.
     */
    @SerializedName("user_has_rebuzzed")
    @Expose
    private Integer userHasRebuzzed;
    @SerializedName("user_has_saved")
    @Expose
    private Integer userHasSaved;
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * The user_total_* counts are kept exactly as received. Nothing in this class recomputes them
     * or checks that they are non-negative.
     */
    @SerializedName("user_total_comments")
    @Expose
    private Integer userTotalComments;
    @SerializedName("user_total_images")
    @Expose
    private Integer userTotalImages;
    @SerializedName("user_total_reviews")
    @Expose
    private Integer userTotalReviews;
    /**
     * Null when the JSON has no web_meta object. Otherwise it is built through WebMeta's own
     * mapping.
     */
    @SerializedName("web_meta")
    @Expose
    private WebMeta webMeta;

    public BuzzComment getBuzzComment() {
        return buzzComment;
    }

    public void setBuzzComment(BuzzComment buzzComment) {
        this.buzzComment = buzzComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDateUnixtime() {
        return dateUnixtime;
    }

    public void setDateUnixtime(Integer dateUnixtime) {
        this.dateUnixtime = dateUnixtime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public int getProfileBlocked() {
        return profileBlocked;
    }

    public void setProfileBlocked(int profileBlocked) {
        this.profileBlocked = profileBlocked;
    }

    public int getProfileFollowed() {
        return profileFollowed;
    }

    public void setProfileFollowed(int profileFollowed) {
        this.profileFollowed = profileFollowed;
    }

    public int getProfileMuted() {
        return profileMuted;
    }

    public void setProfileMuted(int profileMuted) {
        this.profileMuted = profileMuted;
    }

    public int getProfile_verified() {
        return profile_verified;
    }

    public void setProfile_verified(int profile_verified) {
        this.profile_verified = profile_verified;
    }

    public Integer getRebuzz_id() {
        return rebuzz_id;
    }

    public void setRebuzz_id(Integer rebuzz_id) {
        this.rebuzz_id = rebuzz_id;
    }

    public Integer getRewardBar() {
        return rewardBar;
    }

    public void setRewardBar(Integer rewardBar) {
        this.rewardBar = rewardBar;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public Integer getUserHasRebuzzed() {
        return userHasRebuzzed;
    }

    public void setUserHasRebuzzed(Integer userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
    }

    public Integer getUserHasSaved() {
        return userHasSaved;
    }

    public void setUserHasSaved(Integer userHasSaved) {
        this.userHasSaved = userHasSaved;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUserTotalComments() {
        return userTotalComments;
    }

    public void setUserTotalComments(Integer userTotalComments) {
        this.userTotalComments = userTotalComments;
    }

    public Integer getUserTotalImages() {
        return userTotalImages;
    }

    public void setUserTotalImages(Integer userTotalImages) {
        this.userTotalImages = userTotalImages;
    }

    public Integer getUserTotalReviews() {
        return userTotalReviews;
    }

    public void setUserTotalReviews(Integer userTotalReviews) {
        this.userTotalReviews = userTotalReviews;
    }

    public WebMeta getWebMeta() {
        return webMeta;
    }

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }

}
