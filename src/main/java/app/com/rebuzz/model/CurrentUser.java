/*
 * Holds the signed-in user's profile as Gson reads it from JSON, with plain getters and setters
 * for the values. Each field's @SerializedName gives the JSON key it maps to, so a field can be
 * renamed without changing the mapping. The count fields are boxed Integers, so a key absent from
 * the payload leaves null rather than 0, and callers must check before unboxing. balance,
 * is_ranking and leaderboard_rank arrive as strings, not numbers.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentUser {

    /**
     * Kept as a String, so any numeric use of the balance needs parsing by the caller.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("country_icon")
    @Expose
    private String countryIcon;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("is_ranking")
    @Expose
    private String isRanking;
    /**
     * is_verified is a boxed Integer, while is_ranking above is a String, so the two need
     * different checks, and comparing boxed values should use equals rather than ==.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("leaderboard_rank")
    @Expose
    private String leaderboardRank;
    @SerializedName("qrcode_image")
    @Expose
    private String qrcodeImage;
    /**
     * total_comments, total_reviews and total_votes read as null, not 0, when the server leaves
     * them out.
     */
    @SerializedName("total_comments")
    @Expose
    private Integer totalComments;
    @SerializedName("total_reviews")
    @Expose
    private Integer totalReviews;

    @SerializedName("total_votes")
    @Expose
    private Integer totalVotes;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_image")
    @Expose
    private String userImage;

    /**
     * total_followers and total_reach have getters but no setters. They are filled only by
     * reflective deserialization, which Gson does without setters.
     */
    @SerializedName("total_followers")
    @Expose
    private Integer total_followers;

    public Integer getUser_total_images() {
        return user_total_images;
    }

    /**
     * The JSON key is total_images, while the field and its accessors use user_total_images; the
     * annotation pins the key, so the field name can change freely.
     */
    @SerializedName("total_images")
    @Expose
    private Integer user_total_images;

    @SerializedName("total_reach")
    @Expose
    private Integer total_reach;

    public Integer getTotal_followers() {
        return total_followers;
    }

    public Integer getTotal_reach() {
        return total_reach;
    }

    public String getBalance() {
        return balance;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIsRanking() {
        return isRanking;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public String getLeaderboardRank() {
        return leaderboardRank;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public Integer getTotalVotes() {
        return totalVotes;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsRanking(String isRanking) {
        this.isRanking = isRanking;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public void setLeaderboardRank(String leaderboardRank) {
        this.leaderboardRank = leaderboardRank;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public void setTotalVotes(Integer totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUser_total_images(Integer user_total_images) {
        this.user_total_images = user_total_images;
    }
}
