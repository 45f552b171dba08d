/*
 * Carries one sync record decoded by Gson: a type, text for a buzz, comment, rebuzz or reply,
 * parent references, vote flags and a status flag. Every String and Integer field starts at "" or
 * 0, so a missing key leaves a usable value instead of null. A key present with a JSON null still
 * overwrites that default with null. Unlike the other models here, it does not implement
 * Serializable.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncDatum {

    @SerializedName("type")
    @Expose
    private String type = "";
    /**
     * The JSON key buzz is stored in review and read back through getReview.
     */
    @SerializedName("buzz")
    @Expose
    private String review = "";
    @SerializedName("parent_title")
    @Expose
    private String parent_title = "";
    @SerializedName("comment")
    @Expose
    private String comment = "";
    @SerializedName("rebuzz")
    @Expose
    private String rebuzz = "";
    @SerializedName("reply")
    @Expose
    private String reply = "";
    @SerializedName("parent_author")
    @Expose
    private String parentAuthor = "";
    @SerializedName("parent_permlink")
    @Expose
    private String parentPermlink = "";
    @SerializedName("permlink")
    @Expose
    private String permlink = "";
    @SerializedName("parent_type")
    @Expose
    private String parentType = "";
    /**
     * The 0 default applies only when the key is missing, as with the string defaults above.
     */
    @SerializedName("parent_type_id")
    @Expose
    private Integer parentTypeId = 0;
    /**
     * Its key is user_has_downvote, with no trailing d, while the field below uses
     * user_has_upvoted. A payload that uses the other spelling leaves this value at 0.
     */
    @SerializedName("user_has_downvote")
    @Expose
    private Integer userHasDownvote = 0;
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted = 0;
    @SerializedName("type_id")
    @Expose
    private Integer typeId = 0;
    /**
     * A primitive boolean with no initializer, so it is false when the key is missing or null.
     */
    @SerializedName("bc_status")
    @Expose
    private boolean bcStatus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRebuzz() {
        return rebuzz;
    }

    public void setRebuzz(String rebuzz) {
        this.rebuzz = rebuzz;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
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

    public String getPermlink() {
        return permlink;
    }

    public void setPermlink(String permlink) {
        this.permlink = permlink;
    }

    /**
     * isBcStatus and getBcStatus both return this same field, so either one gives the same result.
     */
    public boolean isBcStatus() {
        return bcStatus;
    }

    public void setBcStatus(boolean bcStatus) {
        this.bcStatus = bcStatus;
    }


    public boolean getBcStatus() {
        return bcStatus;
    }


    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public Integer getParentTypeId() {
        return parentTypeId;
    }

    public void setParentTypeId(Integer parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public Integer getUserHasDownvote() {
        return userHasDownvote;
    }

    public void setUserHasDownvote(Integer userHasDownvote) {
        this.userHasDownvote = userHasDownvote;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }
}
