/*
 * Models a parent post as Gson reads it from JSON. Besides poster and counter fields like those in
 * Rebuzz, it holds the post's own content (text, image list, audio, video, giphy URL, poll and
 * links) plus type and view_type strings. Every field is bound by @SerializedName, and every
 * numeric field is a boxed Integer, so missing keys become null rather than 0. Only accessors are
 * defined, and nothing is validated, defaulted or copied.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RebuzzParent implements Serializable {
    @SerializedName("buzz_audio")
    @Expose
    private BuzzAudio buzzAudio;
    /**
     * This is an Integer here but a primitive int in PostImageData. Copying a null buzzId across
     * throws NullPointerException on unboxing.
     */
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    /**
     * Starts null, not empty. Callers must null-check before iterating, and the setter keeps the
     * given list by reference.
     */
    @SerializedName("buzz_images")
    @Expose
    private List<BuzzImage> buzzImages = null;
    /**
     * buzz_text and comment are separate keys. Either one may be present without the other.
     */
    @SerializedName("buzz_text")
    @Expose
    private String buzzText;
    @SerializedName("buzz_video")
    @Expose
    private BuzzVideo buzzVideo;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("display_name")
    @Expose
    private String displayName;

    /**
     * The giphy URL is stored as received, with no URL parsing or checks.
     */
    @SerializedName("giphy_url")
    @Expose
    private String giphyUrl;
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    /**
     * Stays null unless the JSON carries a poll object, so code that reads a poll must check for
     * null first.
     */
    @SerializedName("poll")
    @Expose
    private Poll poll;
    /**
     * The same profile_verified key gives null here when absent, but 0 in Rebuzz, whose field is a
     * primitive int.
     */
    @SerializedName("profile_verified")
    @Expose
    private Integer profileVerified;
    /**
     * This class has no reward_bar field, so Gson skips that key in the JSON. Only reward_price is
     * kept, and it is kept as text.
     */
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * This count is never compared here against user_total_comments or the post's own comments.
     */
    @SerializedName("total_comments")
    @Expose
    private Integer totalComments;
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes;
    /**
     * type and view_type are two independent strings. This class never compares or checks them, so
     * their meaning is left to the code that reads them.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    @SerializedName("user_has_rebuzzed")
    @Expose
    private Integer userHasRebuzzed;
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
    @SerializedName("user_total_comments")
    @Expose
    private Integer userTotalComments;
    @SerializedName("user_total_images")
    @Expose
    private Integer userTotalImages;
    @SerializedName("user_total_reviews")
    @Expose
    private Integer userTotalReviews;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Null when the JSON has no web_meta object. Otherwise WebMeta's own mapping fills it.
     */
    @SerializedName("web_meta")
    @Expose
    private WebMeta webMeta;

    public BuzzAudio getBuzzAudio() {
        return buzzAudio;
    }

    public void setBuzzAudio(BuzzAudio buzzAudio) {
        this.buzzAudio = buzzAudio;
    }

    public Integer getBuzzId() {
        return buzzId;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    public List<BuzzImage> getBuzzImages() {
        return buzzImages;
    }

    public void setBuzzImages(List<BuzzImage> buzzImages) {
        this.buzzImages = buzzImages;
    }

    public String getBuzzText() {
        return buzzText;
    }

    public void setBuzzText(String buzzText) {
        this.buzzText = buzzText;
    }

    public BuzzVideo getBuzzVideo() {
        return buzzVideo;
    }

    public void setBuzzVideo(BuzzVideo buzzVideo) {
        this.buzzVideo = buzzVideo;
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

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public Integer getProfileVerified() {
        return profileVerified;
    }

    public void setProfileVerified(Integer profileVerified) {
        this.profileVerified = profileVerified;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public WebMeta getWebMeta() {
        return webMeta;
    }

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }


}
