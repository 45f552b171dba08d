/*
 * Holds one reply record as a mutable bean of fourteen private fields, each with a getter and
 * setter that pass the value through unchanged. It carries the parent's commentId and
 * bcPermaLinkComment alongside its own replyId and bcPermaLinkReply, and nothing here checks that
 * the two sides agree.
 */
package app.com.rebuzz.model.bcmodel;

public class BCReplyModel {
    private String author;
    private int bcBlockNum;
    /**
     * Both permalink fields are independent Strings that start as null; setting one leaves the
     * other untouched.
     */
    private String bcPermaLinkComment;
    private String bcPermaLinkReply;
    private int bcSyncStatus;
    private int bc_sync_try;
    /**
     * commentId is an int, so a reply whose parent was never set reads 0 rather than null.
     */
    private int commentId;
    /**
     * editTimeStamp is an opaque String with no parsing and no format check.
     */
    private String editTimeStamp;
    private String replyBcId;
    private int replyId;
    private String replyText;
    private int userId;
    private String userName;
    /**
     * voteStatus accepts any int, and no range is enforced here.
     */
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

    public String getBcPermaLinkReply() {
        return this.bcPermaLinkReply;
    }

    public int getBcSyncStatus() {
        return this.bcSyncStatus;
    }

    public int getBc_sync_try() {
        return this.bc_sync_try;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getEditTimeStamp() {
        return this.editTimeStamp;
    }

    public String getReplyBcId() {
        return this.replyBcId;
    }

    public int getReplyId() {
        return this.replyId;
    }

    public String getReplyText() {
        return this.replyText;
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

    public void setBcPermaLinkReply(String bcPermaLinkReply) {
        this.bcPermaLinkReply = bcPermaLinkReply;
    }

    public void setBcSyncStatus(int bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setBc_sync_try(int bc_sync_try) {
        this.bc_sync_try = bc_sync_try;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setEditTimeStamp(String editTimeStamp) {
        this.editTimeStamp = editTimeStamp;
    }

    public void setReplyBcId(String replyBcId) {
        this.replyBcId = replyBcId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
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
