/*
 * Models one activity-feed entry as Gson reads it from snake_case JSON: who acted (user), what
 * kind of activity it was, timestamps, and whichever related object it refers to, a buzz, a buzz
 * comment, a comment or a tag. Each field has a plain getter and setter, and no method reads
 * another field, so any combination of nulls is kept as received.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but Java serialization of an instance also needs every non-null nested object and
 * list element to be serializable.
 */
public class ActivityRebuzzModule implements Serializable {
    @Expose
    @SerializedName("links")
    private List<Link> links = null;
    /**
     * Starts as an empty string, which survives when the key is missing; an explicit JSON null
     * replaces it with null.
     */
    @Expose
    @SerializedName("parent_type")
    private String parentType = "";
    @Expose
    @SerializedName("activity")
    private String activity;
    /**
     * Boxed, so it is null rather than 0 when the payload omits the id.
     */
    @Expose
    @SerializedName("activity_id")
    private Integer activityId;
    @Expose
    @SerializedName("buzz")
    private Buzz buzz;
    /**
     * The JSON key is plural but the field holds a single Tag, so a JSON array under this key
     * fails parsing.
     */
    @Expose
    @SerializedName("tags")
    private Tag tag;
    @Expose
    @SerializedName("buzz_comment")
    private BuzzComment buzzComment;
    @Expose
    @SerializedName("comment")
    private Comment comment;
    /**
     * Timestamps are kept as the raw strings sent; nothing here parses or orders them.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("user")
    private User user;

    public String getActivity() {
        return activity;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Buzz getBuzz() {
        return buzz;
    }

    public BuzzComment getBuzzComment() {
        return buzzComment;
    }

    public Comment getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDate() {
        return date;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getParentType() {
        return parentType;
    }

    public Tag getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public User getUser() {
        return user;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setBuzz(Buzz buzz) {
        this.buzz = buzz;
    }

    public void setBuzzComment(BuzzComment buzzComment) {
        this.buzzComment = buzzComment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setCreatedAt(String created_at) {
        this.createdAt = created_at;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setParentType(String parent_type) {
        this.parentType = parent_type;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updated_at) {
        this.updatedAt = updated_at;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
