/*
 * Holds one comment record as a plain mutable bean of fourteen private fields. Each field has a
 * getter that returns the stored value and a setter that replaces it. There is no validation, no
 * derived value and no link between fields, and no call order is required, so fields can be set in
 * any order and read back at once.
 */
package app.com.rebuzz.model.bcmodel;

public class BCCommentModel {
    /**
     * The String fields stay null until their setter runs, and each setter also accepts null, so
     * readers should check a value such as getAuthor() before using it.
     */
    private String author;
    /**
     * The int fields start at 0, and a getter cannot tell an unset value from an explicit 0. Any
     * int, negatives included, is stored exactly as given.
     */
    private int bcBlockNum;
    private String bcPermaLinkComment;
    private String bcPermaLinkReview;
    private int bcSyncStatus;
    private int bc_sync_try;
    private int buzzId;
    private String commentBcId;
    private int commentId;
    private String commentText;
    /**
     * editTimeStamp is kept as an unparsed String; the class neither checks nor converts its
     * format.
     */
    private String editTimeStamp;
    private int userId;
    private String userName;
    private int voteStatus;

    public String getAuthor() {
        return this.author;
    }

    public int getBcBlockNum() {
        return this.bcBlockNum;
    }

    public String getBcPermaLinkComment() {
        return this.bcPermaLinkComment;
    }

    public String getBcPermaLinkReview() {
        return this.bcPermaLinkReview;
    }

    public int getBcSyncStatus() {
        return this.bcSyncStatus;
    }

    /**
     * This accessor pair keeps the field's underscore name, unlike the camel-case pairs around it,
     * so name-based lookups must use getBc_sync_try as written.
     */
    public int getBc_sync_try() {
        return this.bc_sync_try;
    }

    public int getBuzzId() {
        return this.buzzId;
    }

    public String getCommentBcId() {
        return this.commentBcId;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getCommentText() {
        return this.commentText;
    }

    public String getEditTimeStamp() {
        return this.editTimeStamp;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVoteStatus() {
        return this.voteStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBcBlockNum(int bcBlockNum) {
        this.bcBlockNum = bcBlockNum;
    }

    public void setBcPermaLinkComment(String bcPermaLinkComment) {
        this.bcPermaLinkComment = bcPermaLinkComment;
    }

    public void setBcPermaLinkReview(String bcPermaLinkReview) {
        this.bcPermaLinkReview = bcPermaLinkReview;
    }

    public void setBcSyncStatus(int bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setBc_sync_try(int bc_sync_try) {
        this.bc_sync_try = bc_sync_try;
    }

    public void setBuzzId(int buzzId) {
        this.buzzId = buzzId;
    }

    public void setCommentBcId(String commentBcId) {
        this.commentBcId = commentBcId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setEditTimeStamp(String editTimeStamp) {
        this.editTimeStamp = editTimeStamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }
}
