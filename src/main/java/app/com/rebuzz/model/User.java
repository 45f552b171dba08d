/*
 * Holds one user's profile as it moves between JSON and Java, with each annotated field tied to a
 * snake_case key and plain getters and setters that do no checks. Most numbers and flags are boxed
 * types, so a missing key leaves null rather than zero or false, and callers must null-check
 * before unboxing. A few fields carry no annotation and keep their Java defaults unless set in
 * code. Nested Link, Achievements and WhoFollowed values are held by reference, and Java
 * serialization of the whole object needs each of them to be serializable as well.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    /**
     * Primitive, so an absent key reads as false; its accessor pair is isWitnessVoted and
     * setWitnessVoted.
     */
    @SerializedName("is_witness_voted")
    @Expose
    private boolean isWitnessVoted;

    @SerializedName("is_enable_witness_node")
    @Expose
    private boolean enableWitnessNode;


    /**
     * May return null when voting_power was absent, so assigning the result to a primitive double
     * throws NullPointerException.
     */
    public Double getVotingPower() {
        return votingPower;
    }

    public void setVotingPower(Double votingPower) {
        this.votingPower = votingPower;
    }

    /**
     * Declared after its accessors; field order has no effect on how Gson matches the key.
     */
    @SerializedName("voting_power")
    @Expose
    private Double votingPower;

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    /**
     * Kept as a String, so no numeric parsing happens here; callers that do arithmetic must parse
     * it and handle null or non-numeric text.
     */
    @SerializedName("reward_buzz_balance")
    @Expose
    private String reward_buzz_balance;

    @SerializedName("user_image_cover")
    @Expose
    private String user_image_cover;

    public String getReward_buzz_balance() {
        return reward_buzz_balance;
    }

    public void setReward_buzz_balance(String reward_buzz_balance) {
        this.reward_buzz_balance = reward_buzz_balance;
    }

    /**
     * Counts are Integer, so each is null when its key is missing; unboxing one for display or
     * arithmetic needs a null check first.
     */
    @SerializedName("user_total_checkins")
    @Expose
    private Integer userTotalCheckins;
    @SerializedName("user_total_comments")
    @Expose
    private Integer userTotalComments;
    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Coordinates are stored as text, so callers must parse them before any distance or map use.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * A primitive int, unlike isVerified below: a missing profile_verified yields 0, while a
     * missing is_verified yields null.
     */
    @SerializedName("profile_verified")
    @Expose
    private int profile_verified;
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    /**
     * Boxed, so it has three states (true, false, null), while follower further down is a
     * primitive and reads false when absent.
     */
    @SerializedName("following")
    @Expose
    private Boolean following;
    @SerializedName("total_reviews")
    @Expose
    private Integer totalReviews;
    @SerializedName("total_likes")
    @Expose
    private Integer totalLikes;
    @SerializedName("total_rebuzz")
    @Expose
    private Integer totalRebuzz;
    /**
     * The blank line between the annotations and the field does not detach them; they still apply
     * to totalFollowers.
     */
    @SerializedName("total_followers")
    @Expose

    private Integer totalFollowers;
    @SerializedName("total_images_uploaded")
    @Expose
    private Integer totalImagesUploaded;
    @SerializedName("total_buzz")
    @Expose
    private Integer totalBuzz;
    /**
     * Like reward_buzz_balance, a String that callers must parse themselves.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("total_following")
    @Expose
    private Integer totalFollowing;
    /**
     * Starts as null, not an empty list, so getLinks returns null when the JSON has no links key.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    @SerializedName("qrcode_image")
    @Expose
    private String qrcodeImage;

    private boolean self_vote_onbuzz;
    @SerializedName("achievements")
    @Expose
    private Achievements achievements;
    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Primitive, so a missing follower key reads as false rather than null.
     */
    @SerializedName("follower")
    @Expose
    private boolean follower;

    @SerializedName("who_followed")
    @Expose
    private WhoFollowed whoFollowed;


    @SerializedName("selected_currency")
    @Expose
    private String selectedCurrency;

    @SerializedName("total_reach")
    @Expose
    private Integer totalReach;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * Stored as an Integer, so leading zeros are lost: a code written as 01234 comes back as 1234.
     */
    @SerializedName("postal_code")
    @Expose
    private Integer postalCode;


    /**
     * No annotation and no setter here, so outside of Gson filling it by its Java name it keeps
     * its default of false.
     */
    private boolean isAdmin;



    /**
     * Plain ints without annotations, so both start at 0 and change only through their setters or
     * Gson matching the Java names.
     */
    private int profileBlocked;
    private int profileMuted;

    public Achievements getAchievements() {
        return achievements;
    }

    public String getBalance() {
        return balance;
    }

    public String getBio() {
        return bio;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the boxed value, so a direct test such as if (user.getFollowing()) throws
     * NullPointerException when the key was missing.
     */
    public Boolean getFollowing() {
        return following;
    }


    public Integer getIsVerified() {
        return isVerified;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
     * this User.
     */
    public List<Link> getLinks() {
        return links;
    }

    public String getLon() {
        return lon;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPostalCode() {
        return postalCode;
    }

    /**
     * Returns a primitive, so it cannot tell a missing key from a real 0.
     */
    public int getProfile_verified() {
        return profile_verified;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public String getSelectedCurrency() {
        return selectedCurrency;
    }

    public String getState() {
        return state;
    }

    public Integer getTotalBuzz() {
        return totalBuzz;
    }

    public Integer getTotalFollowers() {
        return totalFollowers;
    }

    public Integer getTotalFollowing() {
        return totalFollowing;
    }

    public Integer getTotalImagesUploaded() {
        return totalImagesUploaded;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Integer getTotalReach() {
        return totalReach;
    }

    public Integer getTotalRebuzz() {
        return totalRebuzz;
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public String getType() {
        return type;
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

    public Integer getUserTotalCheckins() {
        return userTotalCheckins;
    }

    public Integer getUserTotalComments() {
        return userTotalComments;
    }

    public String getUser_image_cover() {
        return user_image_cover;
    }

    public WhoFollowed getWhoFollowed() {
        return whoFollowed;
    }

    /**
     * The only access to isAdmin; no setter exists, so it changes only through deserialization.
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isEnableWitnessNode() {
        return enableWitnessNode;
    }

    public boolean isFollower() {
        return follower;
    }

    /**
     * Getter only; see the field for how the value is filled.
     */
    public boolean isSelf_vote_onbuzz() {
        return self_vote_onbuzz;
    }

    public boolean isWitnessVoted() {
        return isWitnessVoted;
    }

    public void setAchievements(Achievements achievements) {
        this.achievements = achievements;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnableWitnessNode(boolean enableWitnessNode) {
        this.enableWitnessNode = enableWitnessNode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show up here.
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(Integer postalCode) {
        this.postalCode = postalCode;
    }

    public void setProfile_verified(int profile_verified) {
        this.profile_verified = profile_verified;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public void setSelectedCurrency(String selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalBuzz(Integer totalBuzz) {
        this.totalBuzz = totalBuzz;
    }

    public void setTotalFollowers(Integer totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public void setTotalFollowing(Integer totalFollowing) {
        this.totalFollowing = totalFollowing;
    }

    public void setTotalImagesUploaded(Integer totalImagesUploaded) {
        this.totalImagesUploaded = totalImagesUploaded;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setTotalReach(Integer totalReach) {
        this.totalReach = totalReach;
    }

    public void setTotalRebuzz(Integer totalRebuzz) {
        this.totalRebuzz = totalRebuzz;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setUserTotalCheckins(Integer userTotalCheckins) {
        this.userTotalCheckins = userTotalCheckins;
    }

    public void setUserTotalComments(Integer userTotalComments) {
        this.userTotalComments = userTotalComments;
    }

    public void setWhoFollowed(WhoFollowed whoFollowed) {
        this.whoFollowed = whoFollowed;
    }

    /**
     * Assigns without this. because the parameter name witnessVoted differs from the field
     * isWitnessVoted.
     */
    public void setWitnessVoted(boolean witnessVoted) {
        isWitnessVoted = witnessVoted;
    }




    public int getProfileBlocked() {
        return profileBlocked;
    }

    /**
     * Takes any int with no range check; callers decide which values mean blocked.
     */
    public void setProfileBlocked(int profileBlocked) {
        this.profileBlocked = profileBlocked;
    }

    public int getProfileMuted() {
        return profileMuted;
    }

    /**
     * Same as setProfileBlocked: no check on the value stored.
     */
    public void setProfileMuted(int profileMuted) {
        this.profileMuted = profileMuted;
    }

}
