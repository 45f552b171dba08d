/*
 * Holds one decoded server payload as a flat set of fields that Gson fills from JSON, where each
 * @SerializedName gives the JSON key for its field. Getters and setters only read and write single
 * fields; no method looks at another field or checks a value. The same class carries many
 * unrelated shapes: post content and counters, paging state, wallet balances and keys, timing
 * settings, share links and boost details. Any one response therefore fills only some fields and
 * leaves the rest at their initial values. Because it implements Serializable, a whole instance
 * can also go through Java serialization.
 */
package app.com.rebuzz.model;

import app.com.rebuzz.model.bcmodel.BcDatum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so Gson creates instances through it. The field
 * initializers below run before any JSON value is assigned, and keys missing from the JSON leave
 * those initial values in place.
 */
public class Data implements Serializable {

    @SerializedName("profile_verified")
    @Expose
    private int profile_verified;

    public int getProfile_verified() {
        return profile_verified;
    }

    public void setProfile_verified(int profile_verified) {
        this.profile_verified = profile_verified;
    }

    /**
     * Has no annotations and no setter. It gets a value only if Gson accepts unannotated fields,
     * and then under the key beneficiary_option with the default naming policy; otherwise it stays
     * false.
     */
    private boolean beneficiary_option;

    /**
     * The getter name differs from the field name, so the bean-style name does not reveal the JSON
     * key.
     */
    public boolean isBeneficiaryOption() {
        return beneficiary_option;
    }

    /**
     * Read through getBeneficiaryWeight further down. With no setter and no annotations, it stays
     * 0 unless Gson fills it under its own field name.
     */
    private int beneficiary_weight;

    /**
     * Primitive int, so a response without outboost_id reads 0 rather than null. Only a getter
     * exists.
     */
    @Expose
    @SerializedName("outboost_id")
    private int outboost_id;

    public int getOutboost_id() {
        return outboost_id;
    }

    /**
     * The witness fields are set either by Gson or by the setters further down. The two booleans
     * read false when their keys are absent.
     */
    @Expose
    @SerializedName("witness_url")
    private String witnessUrl;
    @SerializedName("witness_enabled")
    @Expose
    private boolean witnessEnabled;
    /**
     * The JSON key is is_recalculate, which differs from the field name. It is read through
     * isReCalculate and has no setter.
     */
    @SerializedName("is_recalculate")
    @Expose
    private boolean re_calculate;
    @SerializedName("is_witness_voted")
    @Expose
    private boolean isWitnessVoted;
    /**
     * Boxed, so it is null when bc_status is absent. Unboxing it into an int would then throw
     * NullPointerException.
     */
    @Expose
    @SerializedName("bc_status")
    private Integer bcStatus;
    @Expose
    @SerializedName("bc_id")
    private String bcId;
    /**
     * A primitive mapped from the key line. It reads 0 when absent and has no accessor in this
     * class.
     */
    @Expose
    @SerializedName("line")
    private int line;
    /**
     * Boxed, so a response without buzz_id leaves it null. Callers that need an int must check for
     * null first, or unboxing throws NullPointerException.
     */
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    /**
     * Read through getView_type. There is no setter, so only Gson sets it.
     */
    @SerializedName("view_type")
    @Expose
    private String view_type;
    @SerializedName("buzz_text")
    @Expose
    private String buzzText;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * Amounts arrive as strings, so any arithmetic needs parsing by the caller. Gson's string
     * adapter also accepts a bare JSON number here and stores its text.
     */
    @SerializedName("boost_amount")
    @Expose
    private String boostAmount;
    /**
     * Unlike buzzId this is a primitive, so an absent trending_buzz_id reads 0 instead of null.
     */
    @Expose
    @SerializedName("trending_buzz_id")
    private int trendingBuzzId;
    @Expose
    @SerializedName("trending_boost_amount")
    private String trendingBoostAmount;
    @SerializedName("reply_id")
    @Expose
    private Integer replyId;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    @SerializedName("useful_likes_count")
    @Expose
    private Integer usefulLikesCount;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("info_to_show")
    @Expose
    private String infoToShow;
    /**
     * Has no annotations and no setter. It is filled only when Gson accepts unannotated fields and
     * the key matches the field name; otherwise getDiscord_url returns null.
     */
    private String discord_url;
    /**
     * Annotated, unlike its neighbours discord_url and telegram_url, so it is read even by an
     * expose-only Gson instance.
     */
    @Expose
    @SerializedName("share_url")
    private String share_url;
    /**
     * Same handling as discord_url: no annotations, no setter, and read through getTelegram_url.
     */
    private String telegram_url;
    @SerializedName("rebuzz_id")
    @Expose
    private Integer rebuzz_id;
    @SerializedName("reward_buzz_balance")
    @Expose
    private String reward_buzz_balance;
    /**
     * Boxed and exposed only through a getter, so a response without the key gives null to
     * getMinimum_transfer_value. The paired text field below is a String.
     */
    @SerializedName("minimum_transfer_value")
    @Expose
    private Integer minimum_transfer_value;
    @SerializedName("minimum_transfer_content")
    @Expose
    private String minimum_transfer_content;
    @SerializedName("app_title")
    @Expose
    private String appTitle;
    @SerializedName("invite_friend_description")
    @Expose
    private String inviteFriendDescription;
    @SerializedName("invite_friend_title")
    @Expose
    private String inviteFriendTitle;
    @SerializedName("invite_friend_link")
    @Expose
    private String inviteFriendLink;
    /**
     * A primitive count that reads 0 when absent. The friend-request count further down is an
     * Integer and reads null in the same case.
     */
    @SerializedName("unread_notification_count")
    @Expose
    private int unread_notification_count;
    @SerializedName("vote_id")
    @Expose
    private Integer voteId;
    @Expose
    @SerializedName("master_password_text")
    private String masterPasswordText;
    /**
     * Boxed and read-only from outside. Its unit is not set here; it is whatever number the server
     * sends.
     */
    @Expose
    @SerializedName("signature_expire_time")
    private Integer signatureExpireTime;
    @Expose
    @SerializedName("mobile_code")
    private String mobileCode;
    @Expose
    @SerializedName("display_user_name")
    private String display_user_name;
    @Expose
    @SerializedName("user_name")
    private String user_name;
    @Expose
    @SerializedName("user_total_images")
    private Integer userTotalImages;
    /**
     * These two durations have no annotations or setters. Their getters return primitive ints,
     * which are 0 unless Gson fills them under their own field names.
     */
    private int edit_reply_duration;
    private int edit_comment_duration;
    @Expose
    @SerializedName("user_total_comments")
    private Integer userTotalComments;
    @Expose
    @SerializedName("user_image_cover")
    private String user_image_cover;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    /**
     * Gson sets it from token, or the setter writes it later. The class never changes it by
     * itself.
     */
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * The three balances are strings as sent, with no numeric form kept alongside them.
     */
    @Expose
    @SerializedName("reward_balance")
    private String rewardBalance;
    @Expose
    @SerializedName("balance")
    private String balance;
    @Expose
    @SerializedName("usd_balance")
    private String usdBalance;
    @Expose
    @SerializedName("salt")
    private String salt;
    @Expose
    @SerializedName("sign")
    private String sign;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("android_version_code")
    private Integer androidVersionCode;
    @Expose
    @SerializedName("support_email")
    private String supportEmail;
    /**
     * Nested objects decoded by their own classes. They stay null when public_keys or private_keys
     * is missing.
     */
    @Expose
    @SerializedName("public_keys")
    private PublicKeys publicKeys;
    @Expose
    @SerializedName("private_keys")
    private PrivateKeys privateKeys;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("display_balance")
    private String displayBalance;
    /**
     * Paging counters are boxed and stay null on responses that are not lists. nextPage further
     * down is a primitive and reads false in that case.
     */
    @Expose
    @SerializedName("total_pages")
    private Integer totalPages;
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    /**
     * The key is per_page, separate from limit above. Both can be present and each keeps its own
     * value.
     */
    @Expose
    @SerializedName("per_page")
    private Integer per_page;
    /**
     * Comment paging is tracked apart from the list paging above, so a response can carry both
     * sets.
     */
    @Expose
    @SerializedName("total_comment_pages")
    private Integer totalCommentPages;
    @Expose
    @SerializedName("comment_current_page")
    private Integer commentCurrentPage;
    @Expose
    @SerializedName("s3_bucket_URL")
    private String s3BucketURL;
    @Expose
    @SerializedName("country_icon")
    private String country_icon;
    @Expose
    @SerializedName("qrcode_image")
    private String qrcodeImage;
    @Expose
    @SerializedName("wallet_private_key")
    private String walletPrivateKey;
    /**
     * A plain string taken as sent. Nothing in this class compares it against known values.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("user_flagged_report_id")
    private Integer userFlaggedReportId;
    @Expose
    @SerializedName("comment_id")
    private Integer commentId;
    /**
     * totalUpVotes comes from total_up_votes, while upVotes above comes from up_votes. They are
     * separate fields that the class never reconciles.
     */
    @Expose
    @SerializedName("total_up_votes")
    private Integer totalUpVotes;
    @Expose
    @SerializedName("funny_likes_count")
    private Integer funnyLikesCount;
    @Expose
    @SerializedName("inappropriate_likes_count")
    private Integer inappropriateLikesCount;
    @Expose
    @SerializedName("total_comments")
    private Integer totalComments;
    /**
     * The upvote and rebuzz flags are Integers, while the three like flags below are Booleans, so
     * the two groups need different tests. All five are null when their key is absent.
     */
    @Expose
    @SerializedName("user_has_upvoted")
    private Integer userHasUpvoted;
    @Expose
    @SerializedName("user_has_rebuzzed")
    private Integer userHasRebuzzed;
    @Expose
    @SerializedName("user_has_useful_liked_it")
    private Boolean userHasUsefulLikedIt;
    @Expose
    @SerializedName("user_has_funny_liked_it")
    private Boolean userHasFunnyLikedIt;
    @Expose
    @SerializedName("user_has_inaproppriate_liked_it")
    private Boolean userHasInaproppriateLikedIt;
    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("buzz_audio")
    private BuzzAudio buzzAudio;
    /**
     * A primitive, so a missing next_page reads false.
     */
    @Expose
    @SerializedName("next_page")
    private boolean nextPage;
    @Expose
    @SerializedName("total_rebuzzes")
    private Integer totalRebuzzes;
    /**
     * Boxed, so getIsVerified returns null when the key is absent.
     */
    @Expose
    @SerializedName("is_verified")
    private Integer isVerified;
    @Expose
    @SerializedName("buzz_video")
    private BuzzVideo buzzVideo;
    @Expose
    @SerializedName("insta_info")
    private InstaInfo instaInfo;
    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("current_user")
    private CurrentUser currentUser;
    @Expose
    @SerializedName("user_image")
    private String userImage;
    /**
     * A primitive int, unlike the boxed user_has_* flags above, so a missing key reads 0.
     */
    @Expose
    @SerializedName("user_has_saved")
    private int user_has_saved;

    public int getUser_has_saved() {
        return user_has_saved;
    }

    public void setUser_has_saved(int user_has_saved) {
        this.user_has_saved = user_has_saved;
    }

    /**
     * rebuzz and rebuzzParent are separate nested objects under different keys. Either can be null
     * on its own.
     */
    @Expose
    @SerializedName("rebuzz")
    private Rebuzz rebuzz;
    @Expose
    @SerializedName("popup")
    private Popup popup;
    @Expose
    @SerializedName("rebuzz_parent")
    private RebuzzParent rebuzzParent;
    @Expose
    @SerializedName("parent_title")
    private String parent_title;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("file")
    private String file;

    /**
     * Boxed, so a missing overall_rating gives null rather than 0.
     */
    @Expose
    @SerializedName("overall_rating")
    private Integer overallRating;

    public Integer getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(Integer overallRating) {
        this.overallRating = overallRating;
    }

    @SerializedName("permlink")
    @Expose
    private String permlink;

    public String getPermlink() {
        return permlink;
    }

    public void setPermlink(String permlink) {
        this.permlink = permlink;
    }

    /**
     * parentAuthor and parentPermlink come in from their own keys, next to the permlink field
     * above.
     */
    @Expose
    @SerializedName("parent_author")
    private String parentAuthor;
    @Expose
    @SerializedName("parent_permlink")
    private String parentPermlink;

    @SerializedName("giphy_url")
    @Expose
    private String giphyUrl;

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoToShow() {
        return infoToShow;
    }

    public void setInfoToShow(String infoToShow) {
        this.infoToShow = infoToShow;
    }

    /**
     * The explicit null matches Java's default. After decoding, the list stays null unless
     * activities is present in the JSON.
     */
    @Expose
    @SerializedName("activities")
    private List<ActivityRebuzzModule> activities = null;

    public List<ActivityRebuzzModule> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityRebuzzModule> activities) {
        this.activities = activities;
    }

    @Expose
    @SerializedName("all_countries")
    private List<AllCountry> allCountries = null;

    public List<AllCountry> getAllCountries() {
        return allCountries;
    }

    public void setAllCountries(List<AllCountry> allCountries) {
        this.allCountries = allCountries;
    }

    /**
     * Starts as an empty string and has no annotations. It is overwritten only by setMedia_path,
     * or by Gson when it accepts unannotated fields.
     */
    private String media_path = "";

    public String getMedia_path() {
        return media_path;
    }

    public void setMedia_path(String media_path) {
        this.media_path = media_path;
    }

    /**
     * Starts as an empty string, so a missing key yields "" rather than null. An explicit JSON
     * null for media_url still replaces it with null, because Gson assigns nulls to reference
     * fields.
     */
    @Expose
    @SerializedName("media_url")
    private String media_url = "";

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    /**
     * Also starts as "", and only a getter exists, so outside code can read it but cannot reset
     * it.
     */
    @Expose
    @SerializedName("age_restriction_content")
    private String age_restriction_content = "";

    public String getAge_restriction_content() {
        return age_restriction_content;
    }

    /**
     * sections, flags and links start null, while paginatedData, comments, replies, bcData and
     * clientLibUri start as empty lists. The null-started getters therefore need a null check when
     * their key is absent.
     */
    @Expose
    @SerializedName("sections")
    private List<Section> sections = null;
    @Expose
    @SerializedName("flags")
    private List<Flag> flags = null;
    @Expose
    @SerializedName("links")
    private List<Link> links = null;
    /**
     * Starts empty, so getPaginatedData returns a list even when the key is missing. The getter
     * hands out this same list object, so adding to it changes this instance.
     */
    @Expose
    @SerializedName("paginated_data")
    private List<PaginatedData> paginatedData = new ArrayList<>();
    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();
    /**
     * The element type is Object, so Gson decodes each entry into its generic form, such as maps,
     * lists, strings or doubles, rather than a model class.
     */
    @Expose
    @SerializedName("tagged_users")
    private List<Object> taggedUsers = null;
    @Expose
    @SerializedName("user_images")
    private List<Object> userImages = null;
    @Expose
    @SerializedName("replies")
    private List<Reply> replies = new ArrayList<>();
    /**
     * Starts empty and is replaced whole by Gson when bc_data is present. BcDatum comes from the
     * bcmodel package.
     */
    @Expose
    @SerializedName("bc_data")
    private List<BcDatum> bcData = new ArrayList<>();
    /**
     * Only a getter exists. Callers that change the returned list change this instance's list
     * directly.
     */
    @Expose
    @SerializedName("client_lib_uri")
    private List<String> clientLibUri = new ArrayList<>();
    @Expose
    @SerializedName("buzz_images")
    private List<BuzzImage> buzzImages = null;
    /**
     * isBoost and isAdmin have no annotations or setters, so they read false unless Gson fills
     * them under their own field names.
     */
    private boolean isBoost;

    private boolean isAdmin;

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * The getter sits above its field; field order in the class does not affect how Gson maps it.
     */
    public boolean isReboost() {
        return isReboost;
    }

    /**
     * Mapped from is_reboost and exposed only through isReboost.
     */
    @Expose
    @SerializedName("is_reboost")
    private boolean isReboost;

    public boolean isBoost() {
        return isBoost;
    }

    public String getInviteFriendDescription() {
        return inviteFriendDescription;
    }

    public void setInviteFriendDescription(String inviteFriendDescription) {
        this.inviteFriendDescription = inviteFriendDescription;
    }

    public String getInviteFriendTitle() {
        return inviteFriendTitle;
    }

    public void setInviteFriendTitle(String inviteFriendTitle) {
        this.inviteFriendTitle = inviteFriendTitle;
    }

    public String getInviteFriendLink() {
        return inviteFriendLink;
    }

    public void setInviteFriendLink(String inviteFriendLink) {
        this.inviteFriendLink = inviteFriendLink;
    }


    /**
     * Returns the boxed field declared just below, which is null when unread_friend_requests_count
     * is absent.
     */
    public Integer getUnreadFriendRequestsCount() {
        return unreadFriendRequestsCount;
    }

    public void setUnreadFriendRequestsCount(Integer unreadFriendRequestsCount) {
        this.unreadFriendRequestsCount = unreadFriendRequestsCount;
    }

    @Expose
    @SerializedName("unread_friend_requests_count")
    private Integer unreadFriendRequestsCount;

    public List<Object> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<Object> userImages) {
        this.userImages = userImages;
    }

    /**
     * A primitive boolean, while its accessors use Boolean.
     */
    @Expose
    @SerializedName("is_wallet")
    private boolean isWallet;

    /**
     * Autoboxes the primitive, so this never returns null.
     */
    public Boolean getWallet() {
        return isWallet;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setWallet(Boolean wallet) {
        isWallet = wallet;
    }

    @Expose
    @SerializedName("instructions")
    private List<Instruction> instructions = null;

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<Instruction> instructions) {
        this.instructions = instructions;
    }

    /**
     * These three start at 0 and carry no annotations. They change through their setters further
     * down, or through Gson when it fills unannotated fields under these names.
     */
    private int profileFollowed = 0;
    private int profileMuted = 0;
    private int profileBlocked = 0;

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAction() {
        return action;
    }

    public Location getLocation() {
        return location;
    }

    public BuzzVideo getBuzzVideo() {
        return buzzVideo;
    }

    public void setBuzzVideo(BuzzVideo buzzVideo) {
        this.buzzVideo = buzzVideo;
    }

    /**
     * Can return null; see isVerified above.
     */
    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }


    /**
     * Can return null; unbox only after a null check.
     */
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

    public BuzzAudio getBuzzAudio() {
        return buzzAudio;
    }

    public void setBuzzAudio(BuzzAudio buzzAudio) {
        this.buzzAudio = buzzAudio;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Returns the list object itself, not a copy.
     */
    public List<PaginatedData> getPaginatedData() {
        return paginatedData;
    }

    /**
     * Accepts null, which then replaces the empty list the field started with.
     */
    public void setPaginatedData(List<PaginatedData> paginatedData) {
        this.paginatedData = paginatedData;
    }

    /**
     * Returns the field's own list, which starts empty, so this is non-null unless
     * setComments(null) or a JSON null replaced it.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Object> getTaggedUsers() {
        return taggedUsers;
    }

    public void setTaggedUsers(List<Object> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public String getParentAuthor() {
        return parentAuthor;
    }

    public void setParentAuthor(String parentAuthor) {
        this.parentAuthor = parentAuthor;
    }

    public String getParentPermlink() {
        return parentPermlink;
    }

    public void setParentPermlink(String parentPermlink) {
        this.parentPermlink = parentPermlink;
    }

    public Integer getFunnyLikesCount() {
        return funnyLikesCount;
    }

    public void setFunnyLikesCount(Integer funnyLikesCount) {
        this.funnyLikesCount = funnyLikesCount;
    }

    public Integer getInappropriateLikesCount() {
        return inappropriateLikesCount;
    }

    public void setInappropriateLikesCount(Integer inappropriateLikesCount) {
        this.inappropriateLikesCount = inappropriateLikesCount;
    }

    /**
     * Returns null when sections was absent, since that field starts null.
     */
    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Flag> getFlags() {
        return flags;
    }

    public void setFlags(List<Flag> flags) {
        this.flags = flags;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getPer_page() {
        return per_page;
    }

    public void setPer_page(Integer per_page) {
        this.per_page = per_page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getTotalUpVotes() {
        return totalUpVotes;
    }

    public void setTotalUpVotes(Integer totalUpVotes) {
        this.totalUpVotes = totalUpVotes;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    /**
     * Can be null; see the flag group note at userHasUpvoted.
     */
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

    /**
     * Returns a Boolean that is null when the key was missing. Using it directly in an if
     * statement would throw NullPointerException on unboxing.
     */
    public Boolean getUserHasUsefulLikedIt() {
        return userHasUsefulLikedIt;
    }

    public void setUserHasUsefulLikedIt(Boolean userHasUsefulLikedIt) {
        this.userHasUsefulLikedIt = userHasUsefulLikedIt;
    }

    public Boolean getUserHasFunnyLikedIt() {
        return userHasFunnyLikedIt;
    }

    public void setUserHasFunnyLikedIt(Boolean userHasFunnyLikedIt) {
        this.userHasFunnyLikedIt = userHasFunnyLikedIt;
    }

    public Boolean getUserHasInaproppriateLikedIt() {
        return userHasInaproppriateLikedIt;
    }

    public void setUserHasInaproppriateLikedIt(Boolean userHasInaproppriateLikedIt) {
        this.userHasInaproppriateLikedIt = userHasInaproppriateLikedIt;
    }

    public Rebuzz getRebuzz() {
        return rebuzz;
    }

    public void setRebuzz(Rebuzz rebuzz) {
        this.rebuzz = rebuzz;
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

    public RebuzzParent getRebuzzParent() {
        return rebuzzParent;
    }

    public void setRebuzzParent(RebuzzParent rebuzzParent) {
        this.rebuzzParent = rebuzzParent;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public Integer getTotalCommentPages() {
        return totalCommentPages;
    }

    public void setTotalCommentPages(Integer totalCommentPages) {
        this.totalCommentPages = totalCommentPages;
    }

    public Integer getCommentCurrentPage() {
        return commentCurrentPage;
    }

    public void setCommentCurrentPage(Integer commentCurrentPage) {
        this.commentCurrentPage = commentCurrentPage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDisplay_user_name() {
        return display_user_name;
    }

    public void setDisplay_user_name(String display_user_name) {
        this.display_user_name = display_user_name;
    }

    public String getRewardBalance() {
        return rewardBalance;
    }

    public void setRewardBalance(String rewardBalance) {
        this.rewardBalance = rewardBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUsdBalance() {
        return usdBalance;
    }

    public void setUsdBalance(String usdBalance) {
        this.usdBalance = usdBalance;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getAndroidVersionCode() {
        return androidVersionCode;
    }

    public void setAndroidVersionCode(Integer androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public PublicKeys getPublicKeys() {
        return publicKeys;
    }

    public void setPublicKeys(PublicKeys publicKeys) {
        this.publicKeys = publicKeys;
    }

    public PrivateKeys getPrivateKeys() {
        return privateKeys;
    }

    public void setPrivateKeys(PrivateKeys privateKeys) {
        this.privateKeys = privateKeys;
    }

    public String getDisplayBalance() {
        return displayBalance;
    }

    public void setDisplayBalance(String displayBalance) {
        this.displayBalance = displayBalance;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public String getWalletPrivateKey() {
        return walletPrivateKey;
    }

    public void setWalletPrivateKey(String walletPrivateKey) {
        this.walletPrivateKey = walletPrivateKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getUserFlaggedReportId() {
        return userFlaggedReportId;
    }

    public void setUserFlaggedReportId(Integer userFlaggedReportId) {
        this.userFlaggedReportId = userFlaggedReportId;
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

    public Integer getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public Integer getUsefulLikesCount() {
        return usefulLikesCount;
    }

    public void setUsefulLikesCount(Integer usefulLikesCount) {
        this.usefulLikesCount = usefulLikesCount;
    }

    /**
     * Getter only; rebuzz_id is set only by Gson.
     */
    public Integer getRebuzz_id() {
        return rebuzz_id;
    }

    public String getReward_buzz_balance() {
        return reward_buzz_balance;
    }

    public void setReward_buzz_balance(String reward_buzz_balance) {
        this.reward_buzz_balance = reward_buzz_balance;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public Integer getBcStatus() {
        return bcStatus;
    }

    public void setBcStatus(Integer bcStatus) {
        this.bcStatus = bcStatus;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    /**
     * Returns the live list. An absent bc_data gives the empty list it started with.
     */
    public List<BcDatum> getBcData() {
        return bcData;
    }

    public void setBcData(List<BcDatum> bcData) {
        this.bcData = bcData;
    }

    public Integer getVoteId() {
        return voteId;
    }

    public void setVoteId(Integer voteId) {
        this.voteId = voteId;
    }

    /**
     * Returns the live list with no setter, so the only ways to change it are Gson or mutating the
     * returned list.
     */
    public List<String> getClientLibUri() {
        return clientLibUri;
    }

    /**
     * Returns the raw string. Parsing and any failure on non-numeric text are left to the caller.
     */
    public String getBoostAmount() {
        return boostAmount;
    }

    /**
     * Returns 0 when trending_buzz_id was absent, since the field is a primitive.
     */
    public int getTrendingBuzzId() {
        return trendingBuzzId;
    }

    public String getTrendingBoostAmount() {
        return trendingBoostAmount;
    }

    public String getBoostContent() {
        return boostContent;
    }

    public String getBoostTitle() {
        return boostTitle;
    }

    /**
     * Returns the boxed field declared a few lines below, which is null when edit_post_time is
     * absent.
     */
    public Integer getEdit_post_time() {
        return edit_post_time;
    }

    @SerializedName("boost_content")
    @Expose
    private String boostContent;

    @SerializedName("boost_title")
    @Expose
    private String boostTitle;

    @Expose
    @SerializedName("edit_post_time")
    private Integer edit_post_time;

    /**
     * Returns the unannotated primitive, 0 unless set by Gson under its own field name.
     */
    public int getEdit_comment_duration() {
        return edit_comment_duration;
    }

    public int getEdit_reply_duration() {
        return edit_reply_duration;
    }

    public boolean isWitnessVoted() {
        return isWitnessVoted;
    }

    public void setWitnessVoted(boolean witnessVoted) {
        isWitnessVoted = witnessVoted;
    }

    public boolean isWitnessEnabled() {
        return witnessEnabled;
    }

    public void setWitnessEnabled(boolean witnessEnabled) {
        this.witnessEnabled = witnessEnabled;
    }

    public String getWitnessUrl() {
        return witnessUrl;
    }

    public void setWitnessUrl(String witnessUrl) {
        this.witnessUrl = witnessUrl;
    }

    /**
     * Reports the field filled from is_recalculate.
     */
    public boolean isReCalculate() {
        return re_calculate;
    }

    public NotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    /**
     * Reads the unannotated field just below, which has no setter, so it is false unless Gson
     * fills it by name.
     */
    public boolean isDisplayBoost() {
        return displayBoost;
    }

    /**
     * A nested object from notification_status, null when absent.
     */
    @SerializedName("notification_status")
    @Expose
    private NotificationStatus notificationStatus;

    private boolean displayBoost;

    public Integer getPromotionalAds() {
        return promotionalAds;
    }

    public void setPromotionalAds(Integer promotionalAds) {
        this.promotionalAds = promotionalAds;
    }

    /**
     * Boxed and settable, so setPromotionalAds(null) is allowed and then the getter returns null.
     */
    @SerializedName("promotional_ads")
    @Expose
    private Integer promotionalAds;

    /**
     * A float keeps only about seven significant decimal digits of the price sent. A missing key
     * reads 0.0.
     */
    @SerializedName("buzz_usd_price")
    @Expose
    private float buzz_usd_price;
    /**
     * A primitive int with a getter and setter. A missing reward_bar reads 0.
     */
    @SerializedName("reward_bar")
    @Expose
    private int reward_bar;
    /**
     * share_desc comes from its own key. share_description, declared below, has no annotation, and
     * the two are never copied into each other.
     */
    @SerializedName("share_desc")
    @Expose
    private String share_desc;

    /**
     * Reads the unannotated share_description field, not the share_desc value.
     */
    public String getShare_description() {
        return share_description;
    }

    /**
     * Has no setter and no annotation, so it stays null unless Gson fills it under this exact
     * name.
     */
    private String share_description;

    @Expose
    @SerializedName("boost_note")
    private String boostNote;

    public String getBoostNote() {
        return boostNote;
    }

    /**
     * Returns the unannotated beneficiary_weight declared near the top.
     */
    public int getBeneficiaryWeight() {
        return beneficiary_weight;
    }

    public int getReward_bar() {
        return reward_bar;
    }

    public void setReward_bar(int reward_bar) {
        this.reward_bar = reward_bar;
    }

    /**
     * Returns the primitive float, 0.0 when the key was absent.
     */
    public float getBuzz_usd_price() {
        return buzz_usd_price;
    }

    public boolean isSelf_vote_onbuzz() {
        return self_vote_onbuzz;
    }

    /**
     * Unannotated with a getter only; false unless Gson fills it by field name.
     */
    private boolean self_vote_onbuzz;

    /**
     * The three profile getters and setters below work on the 0-initialized ints declared above.
     */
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

    public int getProfileBlocked() {
        return profileBlocked;
    }

    public void setProfileBlocked(int profileBlocked) {
        this.profileBlocked = profileBlocked;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public InstaInfo getInstaInfo() {
        return instaInfo;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    /**
     * Can return null; see the field note.
     */
    public Integer getMinimum_transfer_value() {
        return minimum_transfer_value;
    }

    public String getMinimum_transfer_content() {
        return minimum_transfer_content;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getS3BucketURL() {
        return s3BucketURL;
    }

    public void setS3BucketURL(String s3BucketURL) {
        this.s3BucketURL = s3BucketURL;
    }

    public String getCountry_icon() {
        return country_icon;
    }

    /**
     * Reads the field declared further down under invite_friend, separate from the three
     * invite_friend_* fields.
     */
    public String getInviteFriend() {
        return inviteFriend;
    }

    public void setInviteFriend(String inviteFriend) {
        this.inviteFriend = inviteFriend;
    }

    public String getUser_image_cover() {
        return user_image_cover;
    }

    public String getMasterPasswordText() {
        return masterPasswordText;
    }

    public void setMasterPasswordText(String masterPasswordText) {
        this.masterPasswordText = masterPasswordText;
    }

    public Integer getSignatureExpireTime() {
        return signatureExpireTime;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public int getUnread_notification_count() {
        return unread_notification_count;
    }

    public String getView_type() {
        return view_type;
    }


    /**
     * A standalone string from invite_friend. It sits apart from the title, description and link
     * fields above.
     */
    @SerializedName("invite_friend")
    @Expose
    private String inviteFriend;
    /**
     * The bc_* durations and counters are all boxed. Each getter below returns null when its key
     * is absent.
     */
    @Expose
    @SerializedName("bc_sync_duration")
    private Integer bcSyncDuration;
    @Expose
    @SerializedName("bc_comment_duration")
    private Integer bcCommentDuration;
    @Expose
    @SerializedName("bc_reply_duration")
    private Integer bcReplyDuration;
    /**
     * Mapped from bc_buzz_duration even though the field and getter say Review.
     */
    @Expose
    @SerializedName("bc_buzz_duration")
    private Integer bcReviewDuration;
    /**
     * The field and getter keep this spelling, and the JSON key bc_vote_duration is what Gson
     * matches.
     */
    @Expose
    @SerializedName("bc_vote_duration")
    private Integer bcVoteDuaration;
    @Expose
    @SerializedName("bc_sync_try")
    private Integer bc_sync_try;
    /**
     * The sign_json_log values are Integers as sent. Nothing here turns them into booleans.
     */
    @Expose
    @SerializedName("bc_comment_sign_json_log")
    private Integer bc_comment_sign_json_log;
    @Expose
    @SerializedName("bc_vote_sign_json_log")
    private Integer bc_vote_sign_json_log;
    @Expose
    @SerializedName("bc_reply_sign_json_log")
    private Integer bc_reply_sign_json_log;
    @Expose
    @SerializedName("bc_review_sign_json_log")
    private Integer bc_review_sign_json_log;
    @Expose
    @SerializedName("bc_rebuzz_comment_sign_json_log")
    private Integer bc_rebuzz_comment_sign_json_log;
    /**
     * The local_transaction values are also boxed Integers, null when missing.
     */
    @Expose
    @SerializedName("bc_comment_local_transaction")
    private Integer bcCommentLocalTransaction;
    @Expose
    @SerializedName("bc_vote_local_transaction")
    private Integer bcVoteLocalTransaction;
    @Expose
    @SerializedName("bc_reply_local_transaction")
    private Integer bcReplyLocalTransaction;
    @Expose
    @SerializedName("bc_review_local_transaction")
    private Integer bcReviewLocalTransaction;
    @Expose
    @SerializedName("bc_rebuzz_comment_local_transaction")
    private Integer bc_rebuzz_comment_local_transaction;
    @Expose
    @SerializedName("bc_rebuzz_comment_duration")
    private Integer bc_rebuzz_comment_duration;

    /**
     * These getters return the boxed values directly, so callers must check for null before
     * unboxing.
     */
    public Integer getBcSyncDuration() {
        return bcSyncDuration;
    }

    public Integer getBcCommentDuration() {
        return bcCommentDuration;
    }

    public Integer getBcReplyDuration() {
        return bcReplyDuration;
    }

    public Integer getBcReviewDuration() {
        return bcReviewDuration;
    }

    public Integer getBcVoteDuaration() {
        return bcVoteDuaration;
    }

    public Integer getBc_sync_try() {
        return bc_sync_try;
    }

    public Integer getBc_comment_sign_json_log() {
        return bc_comment_sign_json_log;
    }

    public Integer getBc_vote_sign_json_log() {
        return bc_vote_sign_json_log;
    }

    public Integer getBc_reply_sign_json_log() {
        return bc_reply_sign_json_log;
    }

    public Integer getBc_review_sign_json_log() {
        return bc_review_sign_json_log;
    }

    public Integer getBc_rebuzz_comment_sign_json_log() {
        return bc_rebuzz_comment_sign_json_log;
    }

    public Integer getBcCommentLocalTransaction() {
        return bcCommentLocalTransaction;
    }

    public Integer getBcVoteLocalTransaction() {
        return bcVoteLocalTransaction;
    }

    public Integer getBcReplyLocalTransaction() {
        return bcReplyLocalTransaction;
    }

    public Integer getBcReviewLocalTransaction() {
        return bcReviewLocalTransaction;
    }

    public Integer getBc_rebuzz_comment_local_transaction() {
        return bc_rebuzz_comment_local_transaction;
    }

    public Integer getBc_rebuzz_comment_duration() {
        return bc_rebuzz_comment_duration;
    }

    /**
     * Unannotated with a getter only, so it is false unless Gson fills it by field name.
     */
    private boolean display_rebuzz_with_comment;

    public boolean isDisplayRebuzzWithComment() {
        return display_rebuzz_with_comment;
    }

    /**
     * A primitive, so a missing boost_id reads 0.
     */
    @Expose
    @SerializedName("boost_id")
    private int boostId;
    /**
     * Unannotated long with a getter only; it stays 0 unless Gson fills it by field name.
     */
    private long boost_time;
    /**
     * Starts at 3 and keeps it when boost_expired_time is absent. Because it is a primitive, a
     * JSON null also leaves 3 in place. It is distinct from boostExpireTime below, a String from
     * boost_expire_time.
     */
    @Expose
    @SerializedName("boost_expired_time")
    private int boost_expired_time = 3;
    /**
     * Starts null, so getAnalytics returns null when the key is missing.
     */
    @Expose
    @SerializedName("analytics")
    private List<Analytic> analytics = null;
    /**
     * The JSON key is tags, while the field and its accessors are named hashtag.
     */
    @Expose
    @SerializedName("tags")
    private Hashtag hashtag;
    @Expose
    @SerializedName("web_meta")
    private WebMeta webMeta;
    /**
     * A String, unlike the int boost_expired_time above. The two are separate values from separate
     * keys.
     */
    @Expose
    @SerializedName("boost_expire_time")
    private String boostExpireTime;
    @Expose
    @SerializedName("boost_expiration_message")
    private String boostExpirationMessage;

    public int getBoostId() {
        return boostId;
    }

    public long getBoostTime() {
        return boost_time;
    }

    /**
     * Returns 3 unless the response supplied a number for boost_expired_time.
     */
    public int getBoostExpiredTime() {
        return boost_expired_time;
    }

    public List<Analytic> getAnalytics() {
        return analytics;
    }

    public void setAnalytics(List<Analytic> analytics) {
        this.analytics = analytics;
    }

    public Hashtag getHashtag() {
        return hashtag;
    }

    public void setHashtag(Hashtag hashtag) {
        this.hashtag = hashtag;
    }

    public WebMeta getWebMeta() {
        return webMeta;
    }

    public void setWebMeta(WebMeta webMeta) {
        this.webMeta = webMeta;
    }

    public String getBoostExpireTime() {
        return boostExpireTime;
    }

    public String getBoostExpirationMessage() {
        return boostExpirationMessage;
    }

    /**
     * A nested object with a getter only, null when poll is absent.
     */
    @Expose
    @SerializedName("poll")
    private Poll poll;

    public Poll getPoll() {
        return poll;
    }

    /**
     * Returns null unless Gson filled the unannotated discord_url by name.
     */
    public String getDiscord_url() {
        return discord_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTelegram_url() {
        return telegram_url;
    }

    /**
     * Starts with a fixed literal and has no setter or annotation. It changes only if Gson fills a
     * boostaccount key when unannotated fields are accepted.
     */
    private String boostaccount = "buzzadmin";

    public String getBoostaccount() {
        return boostaccount;
    }

    /**
     * Starts empty, so getAllowedExchanges returns a list when the key is missing. A JSON null
     * would replace it with null.
     */
    @Expose
    @SerializedName("allowed_exchanges")
    private List<String> allowedExchanges = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAllowedExchanges() {
        return allowedExchanges;
    }

}
