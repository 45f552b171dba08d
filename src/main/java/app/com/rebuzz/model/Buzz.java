/*
 * Represents one post (a buzz) and everything a screen may show about it: author fields, text,
 * media (images, video, audio, GIF, link previews), poll, nested rebuzz and comment or reply data,
 * counters and the current user's flags. Gson fills the annotated fields from snake_case keys;
 * profileFollowed, profileBlocked, profileMuted, isBoost and shareDescription carry no Gson
 * annotations, unlike the rest. Accessors only read or write their own field, so no method depends
 * on another having been called first.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every non-null nested object and list element must be serializable too for an
 * instance to be written out.
 */
public class Buzz implements Serializable {
    @Expose
    @SerializedName("poll")
    private Poll poll;
    /**
     * Defaults to "buzz"; this survives when the key is absent, and an explicit JSON null replaces
     * it.
     */
    @Expose
    @SerializedName("detail_type")
    private String detail_type = "buzz";

    /**
     * Boxed id, null when the payload omits it; its setter sits further down with the author
     * fields.
     */
    @Expose
    @SerializedName("rebuzz_id")
    private Integer rebuzzId;

    public Integer getRebuzzId() {
        return rebuzzId;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    @Expose
    @SerializedName("giphy_url")
    private String giphyUrl;

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    /**
     * Declared as int, so it reads 0 when the key is missing, unlike the Integer flags further
     * down, which read null.
     */
    @Expose
    @SerializedName("user_has_saved")
    private int user_has_saved;

    /**
     * Free-form strings such as viewType and type are stored as sent; no value is checked against
     * a fixed set here.
     */
    @Expose
    @SerializedName("view_type")
    private String viewType;

    @Expose
    @SerializedName("profile_verified")
    private int profile_verified;

    public int getUser_has_saved() {
        return user_has_saved;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public int getProfile_verified() {
        return profile_verified;
    }

    /**
     * Kept as the string sent, so no numeric parsing or rounding happens here.
     */
    @Expose
    @SerializedName("reward_price")
    private String rewardPrice;

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public void setUser_has_saved(int user_has_saved) {
        this.user_has_saved = user_has_saved;
    }


    public void setProfile_verified(int profile_verified) {
        this.profile_verified = profile_verified;
    }

    /**
     * Primitive like the saved flag: 0 when absent.
     */
    @Expose
    @SerializedName("reward_bar")
    private int reward_bar;

    public int getReward_bar() {
        return reward_bar;
    }

    /**
     * Writes replyId, which is declared further down; field order does not matter inside method
     * bodies.
     */
    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    @Expose
    @SerializedName("buzz_video")
    private BuzzVideo buzzVideo;

    public BuzzVideo getBuzzVideo() {
        return buzzVideo;
    }

    public void setBuzzVideo(BuzzVideo buzzVideo) {
        this.buzzVideo = buzzVideo;
    }

    @Expose
    @SerializedName("buzz_audio")
    private BuzzAudio buzzAudio;

    public BuzzAudio getBuzzAudio ()
    {
        return buzzAudio;
    }

    public void setBuzzAudio(BuzzAudio buzzAudio) {
        this.buzzAudio = buzzAudio;
    }

    /**
     * Parent fields mix types: parent_buzz_id is an int and reads 0 when missing, while comment_id
     * is an Integer and reads null.
     */
    @Expose
    @SerializedName("parent_type")
    private String parent_type;
    @Expose
    @SerializedName("parent_buzz_id")
    private int parent_buzz_id;
    /**
     * Text of a comment as a plain string, separate from the buzzComment object further down,
     * which Gson fills from its own key.
     */
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("comment_id")
    private Integer comment_id;

    public String getComment ()
    {
        return comment;
    }

    public Integer getComment_id ()
    {
        return comment_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_id(Integer comment_id) {
        this.comment_id = comment_id;
    }

    public String getParent_type ()
    {
        return parent_type;
    }

    public int getParent_buzz_id ()
    {
        return parent_buzz_id;
    }

    public void setParent_type(String parent_type) {
        this.parent_type = parent_type;
    }

    public void setParent_buzz_id(int parent_buzz_id) {
        this.parent_buzz_id = parent_buzz_id;
    }

    @Expose
    @SerializedName("user_image")
    private String userImage;

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Nested Rebuzz object; null when the payload carries none, so check before reading through
     * it.
     */
    @Expose
    @SerializedName("rebuzz")
    private Rebuzz rebuzz;

    public Rebuzz getRebuzz() {
        return rebuzz;
    }

    public void setRebuzz(Rebuzz rebuzz) {
        this.rebuzz = rebuzz;
    }

    /**
     * Link previews; null rather than empty when absent.
     */
    @Expose
    @SerializedName("links")
    private List<Link> links = null;

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    @Expose
    @SerializedName("reply_id")
    private Integer replyId;

    /**
     * The explicit null initializer matches the default, so a missing key and a JSON null look the
     * same to callers.
     */
    @Expose
    @SerializedName("reply")
    private String reply = null;
    /**
     * Image list; null when absent, so check before asking for its size.
     */
    @Expose
    @SerializedName("buzz_images")
    private List<BuzzImage> buzzImages = null;

    public List<BuzzImage> getBuzzImages() {
        return buzzImages;
    }

    public void setBuzzImages(List<BuzzImage> buzzImages) {
        this.buzzImages = buzzImages;
    }

    @Expose
    @SerializedName("buzz_comment")
    private BuzzComment buzzComment;

    public BuzzComment getBuzzComment ()
    {
        return buzzComment;
    }

    public String getReply ()
    {
        return reply;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setBuzzComment(BuzzComment buzzComment) {
        this.buzzComment = buzzComment;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Boxed counters and flags from here on are null when missing; comparing them with an int, as
     * in getUpVotes() == 0, unboxes and throws NullPointerException on null.
     */
    @Expose
    @SerializedName("up_votes")
    private Integer upVotes;
    /**
     * A separate key from profile_verified above; the two are stored independently and never
     * reconciled here.
     */
    @Expose
    @SerializedName("is_verified")
    private Integer isVerified;
    /**
     * No Gson annotations and no initializer, so it starts false.
     */
    private boolean isBoost;

    public boolean isBoost() {
        return isBoost;
    }

    /**
     * Boxed id of this post; null if the payload omits it.
     */
    @Expose
    @SerializedName("buzz_id")
    private Integer buzzId;

    public Integer getBuzzId ()
    {
        return buzzId;
    }

    public Integer getUpVotes ()
    {
        return upVotes;
    }

    public Integer getIsVerified ()
    {
        return isVerified;
    }

    public String getType ()
    {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("total_rebuzzes")
    private Integer totalRebuzzes;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("display_name")
    private String displayName;

    /**
     * Returns the boxed flag as received; null if the key was absent.
     */
    public Integer getUserHasRebuzzed ()
    {
        return userHasRebuzzed;
    }

    public void setRebuzzId(Integer rebuzzId) {
        this.rebuzzId = rebuzzId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUserHasRebuzzed(Integer userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
    }

    @Expose
    @SerializedName("user_has_rebuzzed")
    private Integer userHasRebuzzed;

    public Integer getTotalRebuzzes ()
    {
        return totalRebuzzes;
    }

    @Expose
    @SerializedName("user_has_upvoted")
    private Integer userHasUpvoted;
    /**
     * Date is the raw string sent; nothing here parses it.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public String getDate ()
    {
        return date;
    }

    @Expose
    @SerializedName("buzz_text")
    private String buzzText;

    public String getBuzzText ()
    {
        return buzzText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBuzzText(String buzzText) {
        this.buzzText = buzzText;
    }

    /**
     * Comment paging: total pages and total count as sent, with the page last loaded in
     * commentCurrentPage below; none are checked against each other.
     */
    @Expose
    @SerializedName("total_comment_pages")
    private Integer totalCommentPages;
    @Expose
    @SerializedName("total_comments")
    private Integer totalComments;

    public Integer getTotalCommentPages() {
        return totalCommentPages;
    }

    public Integer getUserHasUpvoted () {
        return userHasUpvoted;
    }

    public void setTotalCommentPages(Integer totalCommentPages) {
        this.totalCommentPages = totalCommentPages;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    /**
     * Author totals for images and reviews; boxed, so null when the key is missing.
     */
    @Expose
    @SerializedName("user_total_images")
    private Integer userTotalImages;
    @Expose
    @SerializedName("user_total_reviews")
    private Integer userTotalReviews;

    public Integer getUserTotalImages() {
        return userTotalImages;
    }

    public Integer getUserTotalReviews() {
        return userTotalReviews;
    }

    public void setUserTotalImages(Integer userTotalImages) {
        this.userTotalImages = userTotalImages;
    }

    public void setUserTotalReviews(Integer userTotalReviews) {
        this.userTotalReviews = userTotalReviews;
    }

    /**
     * Author comment total and current comment page; both null when absent.
     */
    @Expose
    @SerializedName("user_total_comments")
    private Integer userTotalComments;
    @Expose
    @SerializedName("comment_current_page")
    private Integer commentCurrentPage;

    public Integer getCommentCurrentPage() {
        return commentCurrentPage;
    }

    public Integer getUserTotalComments() {
        return userTotalComments;
    }

    public void setUserTotalComments(Integer userTotalComments) {
        this.userTotalComments = userTotalComments;
    }

    public void setCommentCurrentPage(Integer commentCurrentPage) {
        this.commentCurrentPage = commentCurrentPage;
    }

    /**
     * Nested page metadata; null when the payload has none.
     */
    @Expose
    @SerializedName("web_meta")
    private WebMeta webMeta;

    public WebMeta getWebMeta() {
        return webMeta;
    }

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    /**
     * Single image string, independent of the buzzImages list above.
     */
    @Expose
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    /**
     * Nested Like object, null when absent.
     */
    @Expose
    @SerializedName("like")
    private Like like;

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    @Expose
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Package-private, unannotated and starting empty, so getShare_description returns "" rather
     * than null unless package code assigns it.
     */
    String shareDescription = "";


    public String getShare_description() {
        return shareDescription;
    }


    /**
     * The three profile flags below are unannotated ints, so each starts at 0; profileFollowed
     * gets its setter before its declaration.
     */
    public void setProfileFollowed(int profileFollowed) {
        this.profileFollowed = profileFollowed;
    }

    private int profileFollowed;

    public int getProfileFollowed() {
        return profileFollowed;
    }

    private int profileBlocked;

    public int getProfileBlocked() {
        return profileBlocked;
    }

    public void setProfileBlocked(int profileBlocked) {
        this.profileBlocked = profileBlocked;
    }

    private int profileMuted;

    public int getProfileMuted() {
        return profileMuted;
    }

    public void setProfileMuted(int profileMuted) {
        this.profileMuted = profileMuted;
    }

    /**
     * Returns the display_name value held in displayName, declared with the other author fields.
     */
    public String getDisplayName() {
        return displayName;
    }


}
