/*
 * Holds one record of a paged server response as a wide set of optional fields that Gson binds
 * from JSON. Each @SerializedName gives the JSON key, and @Expose keeps the field when Gson is
 * built to require that annotation; unannotated fields keep their Java names as keys, or are
 * skipped in that mode. One instance can carry user, group, tag, wallet transaction, leaderboard,
 * comment or post data, plus nested Poll, Like, Rebuzz, BuzzComment and media objects and a list
 * of further PaginatedData. Getters and setters read and write the fields directly, with no
 * checks, defaults or copying.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every non-transient field. It throws
 * NotSerializableException if any non-null nested object or list element, such as a Poll or a
 * Story, is not itself Serializable.
 */
public class PaginatedData  implements Serializable {

    /**
     * Filled from the JSON key group_name. Like many fields here it has a getter but no setter, so
     * only Gson or reflection sets it.
     */
    @SerializedName("group_name")
    @Expose
    private String groupName;
    private List<PaginatedData> paginatedData = new ArrayList<>();
    /**
     * Package-private rather than private, so classes in app.com.rebuzz.model can read or assign
     * it directly. Outside the package, getBalance is the only access and there is no setter. It
     * is a String, so any arithmetic first needs parsing.
     */
    @SerializedName("balance")
    @Expose
    String balance;
    /**
     * Primitive boolean, so a missing following key leaves false and callers cannot tell an absent
     * key from a false value. The follower field below behaves the same way.
     */
    @SerializedName("following")
    @Expose
    private boolean following;
    @SerializedName("follower")
    @Expose
    private boolean follower;
    /**
     * rewardPrice and reward_buzz_balance are Strings, while reward_bar is an int that reads 0
     * when its key is absent.
     */
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    @SerializedName("reward_bar")
    @Expose
    private int reward_bar;
    @SerializedName("reward_buzz_balance")
    @Expose
    private String reward_buzz_balance;
    private String send_direct_msg = "";
    /**
     * Primitive int, so a missing user_has_saved key yields 0. The setter allows changing the
     * value after parsing.
     */
    @SerializedName("user_has_saved")
    @Expose
    private int user_has_saved;

    public int getProfileBlocked() {
        return profileBlocked;
    }

    public void setProfileBlocked(int profileBlocked) {
        this.profileBlocked = profileBlocked;
    }

    private int profileBlocked;
    private int profileFollowed;
    private int profileMuted;
    /**
     * The names cross over here. This int field is filled from the key groupId, while the String
     * field groupId below is filled from group_id. getGroup_id therefore returns the groupId
     * value, or 0 when it is missing, and getGroupId returns the group_id text, or null when it is
     * missing.
     */
    @SerializedName("groupId")
    @Expose
    private int group_id;
    @SerializedName("preview_text")
    @Expose
    private String preview_text;
    @SerializedName("buzz_audio")
    @Expose
    private BuzzAudio buzzAudio;
    @SerializedName("buzz_video")
    @Expose
    private BuzzVideo buzzVideo;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Boxed Integer with no initialiser, so getTotal_reach returns null when total_reach is
     * missing, and unboxing it to int would throw NullPointerException. The same holds for every
     * Integer and Double field here except profile_verified.
     */
    @SerializedName("total_reach")
    @Expose
    private Integer total_reach;


    public String getBio() {
        return bio;
    }

    @SerializedName("bio")
    @Expose
    private String bio;

    public String getGroupName() {
        return groupName;
    }

    public String getFcmGroupId() {
        return fcmGroupId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    @SerializedName("fcm_group_id")
    @Expose
    private String fcmGroupId;
    @SerializedName("is_group")
    @Expose
    private boolean isGroup;
    /**
     * Text form of a group id, from the key group_id; see group_id above for the int filled from
     * the key groupId.
     */
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("group_image")
    @Expose
    private String groupImage;
    @SerializedName("share_description")
    @Expose
    private String share_description;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_name")
    @Expose
    private String username;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    /**
     * isVerified (key is_verified) and profile_verified (key profile_verified) are separate
     * fields. This one is null when its key is missing; the other is 0.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    /**
     * Primitive, so a missing is_witness_voted key reads false. Its getter carries a double
     * prefix, isIs_witness_voted.
     */
    @SerializedName("is_witness_voted")
    @Expose
    private boolean is_witness_voted;
    @SerializedName("down_votes")
    @Expose
    private Integer downVotes;
    @SerializedName("overall_rating")
    @Expose
    private Integer overallRating;
    @SerializedName("user_flagged_report_id")
    @Expose
    private Integer userFlaggedReportId;

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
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

    public Integer getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(Integer overallRating) {
        this.overallRating = overallRating;
    }

    public Integer getUserFlaggedReportId() {
        return userFlaggedReportId;
    }

    public void setUserFlaggedReportId(Integer userFlaggedReportId) {
        this.userFlaggedReportId = userFlaggedReportId;
    }

    public String getPreview_text() {
        return preview_text;
    }

    public BuzzAudio getBuzzAudio() {
        return buzzAudio;
    }

    public void setBuzzAudio(BuzzAudio buzzAudio) {
        this.buzzAudio = buzzAudio;
    }

    public BuzzVideo getBuzzVideo() {
        return buzzVideo;
    }

    public void setBuzzVideo(BuzzVideo buzzVideo) {
        this.buzzVideo = buzzVideo;
    }

    public String getViewType() {
        return viewType;
    }

    public Integer getTotal_reach() {
        return total_reach;
    }

    /**
     * Returns the raw string from is_ranking, not a boolean, so callers must compare the text
     * themselves. It is null when the key is absent.
     */
    public String getIsRanking() {
        return isRanking;
    }
    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("is_ranking")
    @Expose
    private String isRanking;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object.
     */
    public List<PaginatedData> getPaginatedData() {
        return paginatedData;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here, and
     * passing null replaces the non-null default.
     */
    public void setPaginatedData(List<PaginatedData> paginatedData) {
        this.paginatedData = paginatedData;
    }

    /**
     * buzzValue and dollarValue are boxed Doubles bound from buzz_value and dollar_value, and both
     * are null when missing.
     */
    @SerializedName("buzz_value")
    @Expose
    private Double buzzValue;
    @SerializedName("dollar_value")
    @Expose
    private Double dollarValue;
    @SerializedName("transaction_description")
    @Expose
    private String transactionDescription;
    /**
     * transactionTime, transactionTimeF and transactionTimeOrig come from three distinct keys:
     * transaction_time, transaction_time_f and transaction_time_orig. All three are kept as
     * unparsed strings.
     */
    @SerializedName("transaction_time")
    @Expose
    private String transactionTime;
    @SerializedName("total_followers")
    @Expose
    private Integer totalFollowers;
    private boolean isUserFollow = false;

    public boolean isTagFollow() {
        return isTagFollow;
    }

    public void setTagFollow(boolean tagFollow) {
        isTagFollow = tagFollow;
    }

    private boolean isTagFollow = false;

    public boolean isIs_witness_voted() {
        return is_witness_voted;
    }

    public void setIs_witness_voted(boolean is_witness_voted) {
        this.is_witness_voted = is_witness_voted;
    }

    public boolean isUserFollow() {
        return isUserFollow;
    }

    public void setUserFollow(boolean userFollow) {
        isUserFollow = userFollow;
    }

    @SerializedName("total_following")
    @Expose
    private Integer totalFollowing;
    @SerializedName("total_comments")
    @Expose
    private Integer totalComments;
    @SerializedName("total_images")
    @Expose
    private Integer totalImages;
    @SerializedName("total_rebuzz")
    @Expose
    private Integer totalRebuzz;
    /**
     * commentCurrentPage and totalCommentPages hold comment paging state as Integers with setters,
     * and both stay null until the response or a caller sets them.
     */
    @SerializedName("comment_current_page")
    @Expose
    private Integer commentCurrentPage;
    @SerializedName("total_comment_pages")
    @Expose
    private Integer totalCommentPages;
    /**
     * userHasUpvoted and userHasRebuzzed are Integers, not booleans, so they carry whatever number
     * the key holds and are null when the key is absent.
     */
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted;
    @SerializedName("user_has_rebuzzed")
    @Expose
    private Integer userHasRebuzzed;
    @SerializedName("user_total_comments")
    @Expose
    private Integer userTotalComments;
    @SerializedName("user_total_images")
    @Expose
    private Integer userTotalImages;
    /**
     * The JSON key tags binds to a single Tag object. tagId, tagName and tagImage below are
     * separate flat keys and are not filled from it.
     */
    @SerializedName("tags")
    @Expose
    private Tag tag;
    @SerializedName("tag_id")
    @Expose
    private Integer tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;
    @SerializedName("tag_image")
    @Expose
    private String tagImage;
    @SerializedName("total_images_uploaded")
    @Expose
    private Integer totalImagesUploaded;
    @SerializedName("total_votes")
    @Expose
    private Integer totalVotes;
    @SerializedName("total_reviews")
    @Expose
    private Integer totalReviews;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("buzz_text")
    @Expose
    private String buzzText;
    @SerializedName("date")
    @Expose
    private String date;

    /**
     * leaderboardRank and ranking_position are Strings while currentRanking is an Integer, so
     * these three ranking values need different handling by callers.
     */
    @SerializedName("leaderboard_rank")
    @Expose
    private String leaderboardRank;
    @SerializedName("current_ranking")
    @Expose
    private Integer currentRanking;
    @SerializedName("ranking_position")
    @Expose
    private String ranking_position;
    @SerializedName("country_icon")
    @Expose
    private String countryIcon;

    @SerializedName("giphy_url")
    @Expose
    private String giphyUrl;
    @SerializedName("qrcode_image")
    @Expose
    private String qrcodeImage;
    /**
     * Gson binds each nested object into its own class, and each stays null when its key is
     * absent.
     */
    @SerializedName("buzz_comment")
    @Expose
    private BuzzComment buzzComment;
    @SerializedName("like")
    @Expose
    private Like like;
    @SerializedName("rebuzz")
    @Expose
    private Rebuzz rebuzz;
    @SerializedName("poll")
    @Expose
    private Poll poll;
    /**
     * Null rather than empty, so getLinks returns null when links is missing and callers must
     * check before iterating. The comments, taggedUsers, buzzImages and stories lists follow the
     * same rule.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    @SerializedName("web_meta")
    @Expose
    private WebMeta webMeta;
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = null;
    /**
     * comment and reply are plain Strings, distinct from the comments list and the buzzComment
     * object.
     */
    @SerializedName("comment")
    @Expose
    private String comment = null;
    @SerializedName("reply")
    @Expose
    private String reply = null;
    /**
     * Declared as List<Object>, so Gson fills it with its generic forms: JSON objects become maps,
     * numbers become Double and strings stay String.
     */
    @SerializedName("tagged_users")
    @Expose
    private List<Object> taggedUsers = null;
    @SerializedName("buzz_images")
    @Expose
    private List<BuzzImage> buzzImages = null;
    /**
     * buzzId, parent_buzz_id, comment_id and replyId are all Integers that are null when their
     * keys are absent.
     */
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    /**
     * type and parentType are raw strings from the keys type and parent_type, and this class does
     * not check their values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("parent_type")
    @Expose
    private String parentType;
    @SerializedName("comment_id")
    @Expose
    private Integer comment_id;

    @SerializedName("parent_buzz_id")
    @Expose
    private Integer parent_buzz_id;
    @SerializedName("reply_id")
    @Expose
    private Integer replyId;
    /**
     * The one boxed field given a starting value. Because of it, a profile_verified key missing
     * from the JSON leaves 0, and getProfile_verified returns 0 instead of null.
     */
    @SerializedName("profile_verified")
    @Expose
    private Integer profile_verified =0;
    @SerializedName("stories")
    @Expose
    private List<Story> stories = null;
    /**
     * Unannotated flag that starts false and is changed through setDisplayCircle.
     */
    private boolean displayCircle;
    private boolean isBoost;

    public boolean isBoost() {
        return isBoost;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public int getReward_bar() {
        return reward_bar;
    }

    public String getReward_buzz_balance() {
        return reward_buzz_balance;
    }

    public int getGroup_id() {
        return group_id;
    }

    /**
     * Returns the primitive following flag; it uses a get prefix rather than is, unlike
     * isFollower.
     */
    public boolean getFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }
    public String getSend_direct_msg() {
        return send_direct_msg;
    }

    public void setSend_direct_msg(String send_direct_msg) {
        this.send_direct_msg = send_direct_msg;
    }
    public boolean isDisplayCircle() {
        return displayCircle;
    }

    public void setDisplayCircle(boolean displayCircle) {
        this.displayCircle = displayCircle;
    }

    public List<Story> getStories() {
        return stories;
    }

    public void setStories(List<Story> stories) {
        this.stories = stories;
    }


    public String getTagName() {
        return tagName;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public Integer getComment_id() {
        return comment_id;
    }

    public Integer getParent_buzz_id() {
        return parent_buzz_id;
    }

    public void setParent_buzz_id(Integer parent_buzz_id) {
        this.parent_buzz_id = parent_buzz_id;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public String getTransactionTimeF() {
        return transactionTimeF;
    }

    public void setTransactionTimeF(String transactionTimeF) {
        this.transactionTimeF = transactionTimeF;
    }

    public String getTransactionTimeOrig() {
        return transactionTimeOrig;
    }

    public void setTransactionTimeOrig(String transactionTimeOrig) {
        this.transactionTimeOrig = transactionTimeOrig;
    }

    @SerializedName("transaction_time_f")
    @Expose
    private String transactionTimeF;
    @SerializedName("transaction_time_orig")
    @Expose
    private String transactionTimeOrig;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("total_buzz")
    @Expose
    private Integer totalBuzz;
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes;

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReply() {
        return reply;
    }

    /**
     * Returns the stored list itself. Its elements are Gson's generic objects, so callers must
     * cast by the runtime type they find.
     */
    public List<Object> getTaggedUsers() {
        return taggedUsers;
    }

    public void setTaggedUsers(List<Object> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public List<BuzzImage> getBuzzImages() {
        return buzzImages;
    }

    public void setBuzzImages(List<BuzzImage> buzzImages) {
        this.buzzImages = buzzImages;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCommentCurrentPage() {
        return commentCurrentPage;
    }

    public void setCommentCurrentPage(Integer commentCurrentPage) {
        this.commentCurrentPage = commentCurrentPage;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getLeaderboardRank() {
        return leaderboardRank;
    }

    public Integer getCurrentRanking() {
        return currentRanking;
    }

    public String getRanking_position() {
        return ranking_position;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public Integer getTotalCommentPages() {
        return totalCommentPages;
    }

    public void setTotalCommentPages(Integer totalCommentPages) {
        this.totalCommentPages = totalCommentPages;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getBuzzText() {
        return buzzText;
    }

    public void setBuzzText(String buzzText) {
        this.buzzText = buzzText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public BuzzComment getBuzzComment() {
        return buzzComment;
    }

    public void setBuzzComment(BuzzComment buzzComment) {
        this.buzzComment = buzzComment;
    }

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public Integer getTotalImagesUploaded() {
        return totalImagesUploaded;
    }

    public void setTotalImagesUploaded(Integer totalImagesUploaded) {
        this.totalImagesUploaded = totalImagesUploaded;
    }

    public Integer getTotalVotes() {
        return totalVotes;
    }

    public Integer getTotalFollowers() {
        return totalFollowers;
    }

    public void setTotalFollowers(Integer totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public Integer getTotalFollowing() {
        return totalFollowing;
    }

    public void setTotalFollowing(Integer totalFollowing) {
        this.totalFollowing = totalFollowing;
    }

    public Integer getTotalBuzz() {
        return totalBuzz;
    }

    public void setTotalBuzz(Integer totalBuzz) {
        this.totalBuzz = totalBuzz;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public Integer getTotalImages() {
        return totalImages;
    }

    public Integer getTotalRebuzz() {
        return totalRebuzz;
    }

    public void setTotalRebuzz(Integer totalRebuzz) {
        this.totalRebuzz = totalRebuzz;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public Integer getUserHasRebuzzed() {
        return userHasRebuzzed;
    }

    public void setUserHasRebuzzed(Integer userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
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

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public Rebuzz getRebuzz() {
        return rebuzz;
    }

    public void setRebuzz(Rebuzz rebuzz) {
        this.rebuzz = rebuzz;
    }

    public Integer getBuzzId() {
        return buzzId;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public WebMeta getWebMeta() {
        return webMeta;
    }

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }

    public Double getBuzzValue() {
        return buzzValue;
    }

    public void setBuzzValue(Double buzzValue) {
        this.buzzValue = buzzValue;
    }

    public Double getDollarValue() {
        return dollarValue;
    }

    public void setDollarValue(Double dollarValue) {
        this.dollarValue = dollarValue;
    }

    public String getTransactionDescription() {
        return transactionDescription;
    }

    public void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * Read-only accessor with no matching setter, so from outside the package balance changes only
     * through deserialization.
     */
    public String getBalance() {
        return balance;
    }

    /**
     * Returns 0 when the key was absent, because of the initialiser. It returns null if
     * setProfile_verified(null) was called or the JSON held an explicit null.
     */
    public Integer getProfile_verified() {
        return profile_verified;
    }

    public void setProfile_verified(Integer profile_verified) {
        this.profile_verified = profile_verified;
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

    public String getShare_description() {
        return share_description;
    }

    public void setProfileMuted(int profileMuted) {
        this.profileMuted = profileMuted;
    }



    /**
     * Returns 0 if user_has_saved was absent from the JSON; setUser_has_saved overwrites the
     * parsed value.
     */
    public int getUser_has_saved() {
        return user_has_saved;
    }

    public void setUser_has_saved(int user_has_saved) {
        this.user_has_saved = user_has_saved;
    }

}
